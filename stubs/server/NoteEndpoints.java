/*
 * Stand-in for the school's PHP backend: calendar notes (addclassnote, addschoolnote, getclassnotes,
 * getschoolnotes, getclassnotesteacher, getschoolnotesmanager). Rows are {date,event,class,time}.
 */
package server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

final class NoteEndpoints
{
    /** The "class" value of a school-wide note (the app shows it as the first line of the note). */
    private static final String SCHOOL_CLASS = "School";

    private NoteEndpoints()
    {
    }

    static void register(SchoolServer s)
    {
        s.on("addclassnote", NoteEndpoints::addclassnote);
        s.on("addschoolnote", NoteEndpoints::addschoolnote);
        s.on("getclassnotes", NoteEndpoints::getclassnotes);
        s.on("getschoolnotes", NoteEndpoints::getschoolnotes);
        s.on("getclassnotesteacher", NoteEndpoints::getclassnotesteacher);
        s.on("getschoolnotesmanager", NoteEndpoints::getschoolnotesmanager);
    }

    /** A teacher's note, one row per class of the comma list "classes". */
    static SchoolServer.Reply addclassnote(SchoolServer.Call c) throws Exception
    {
        JSONObject user = c.server.auth(c);
        if (user == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        List<String> classes = SchoolServer.list(c.p("classes"), ",");
        String date = normalDate(c.p("date"));
        if (classes.isEmpty() || date == null || c.p("event").isEmpty() || c.p("time").isEmpty())
            return SchoolServer.text(SchoolServer.TRY_AGAIN);
        for (String classname : classes)
            addNote(c, user, "class", classname, date);
        return SchoolServer.text(SchoolServer.ADDED);
    }

    /** A manager's school-wide note. */
    static SchoolServer.Reply addschoolnote(SchoolServer.Call c) throws Exception
    {
        JSONObject user = c.server.auth(c);
        if (user == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        String date = normalDate(c.p("date"));
        if (date == null || c.p("event").isEmpty() || c.p("time").isEmpty())
            return SchoolServer.text(SchoolServer.TRY_AGAIN);
        addNote(c, user, "school", "", date);
        return SchoolServer.text(SchoolServer.ADDED);
    }

    private static void addNote(SchoolServer.Call c, JSONObject author, String scope, String classname, String date)
            throws Exception
    {
        c.server.insert("notes", SchoolServer.row("id", c.server.nextId("notes", "id"), "schoolusername", c.initial(),
                "scope", scope, "classname", classname, "event", c.p("event"), "date", date, "time", c.p("time"),
                "authorid", author.optString("userid")));
    }

    /** The notes of the parent's children's classes. */
    static SchoolServer.Reply getclassnotes(SchoolServer.Call c) throws Exception
    {
        JSONObject user = c.server.auth(c);
        if (user == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        List<String> classes = new ArrayList<>();
        for (JSONObject st : c.server.studentsOfParent(user))
            classes.add(st.optString("classname"));
        return classNotes(c, classes);
    }

    static SchoolServer.Reply getschoolnotes(SchoolServer.Call c) throws Exception
    {
        if (c.server.auth(c) == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        return schoolNotes(c);
    }

    /** The notes of the classes in "userclass" ("A-B-C"), or of the teacher's classes when it is empty. */
    static SchoolServer.Reply getclassnotesteacher(SchoolServer.Call c) throws Exception
    {
        JSONObject user = c.server.auth(c);
        if (user == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        List<String> classes = SchoolServer.list(c.p("userclass"), "-");
        return classNotes(c, classes.isEmpty() ? c.server.classesOf(user) : classes);
    }

    static SchoolServer.Reply getschoolnotesmanager(SchoolServer.Call c) throws Exception
    {
        if (c.server.auth(c) == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        return schoolNotes(c);
    }

    private static SchoolServer.Reply classNotes(SchoolServer.Call c, Collection<String> classes) throws Exception
    {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject note : sorted(c.server.where("notes", "schoolusername", c.initial(), "scope", "class")))
            if (SchoolServer.containsIgnoreCase(classes, note.optString("classname")))
                rows.add(noteRow(note, note.optString("classname")));
        return SchoolServer.result(rows);
    }

    private static SchoolServer.Reply schoolNotes(SchoolServer.Call c) throws Exception
    {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject note : sorted(c.server.where("notes", "schoolusername", c.initial(), "scope", "school")))
            rows.add(noteRow(note, SCHOOL_CLASS));
        return SchoolServer.result(rows);
    }

    private static JSONObject noteRow(JSONObject note, String classname) throws Exception
    {
        return SchoolServer.row("date", note.optString("date"), "event", note.optString("event"), "class", classname,
                "time", note.optString("time"));
    }

    private static List<JSONObject> sorted(List<JSONObject> notes)
    {
        notes.sort((a, b) -> a.optString("date").compareTo(b.optString("date")));
        return notes;
    }

    /** "2024-3-5 00:00:00" as a stored datetime, "2024-03-05 00:00:00"; null when it is no date. */
    static String normalDate(String text)
    {
        String[] parts = text.trim().split("[- :]+");
        if (parts.length < 3)
            return null;
        try
        {
            int[] v = new int[6];
            for (int i = 0; i < 6 && i < parts.length; i++)
                v[i] = Integer.parseInt(parts[i]);
            if (v[1] < 1 || v[1] > 12 || v[2] < 1 || v[2] > 31)
                return null;
            return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", v[0], v[1], v[2], v[3], v[4], v[5]);
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }
}
