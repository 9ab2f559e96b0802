/*
 * Stand-in for the school's PHP backend: push sends and message lists (sendnotification,
 * sendnotificationmanager, sendnotificationbusstudent, getstudentsmessages, getteachersentsmessages,
 * getmanagersentsmessages, getteachersenttosmessages, getmanagersenttosmessages,
 * getdriversenttosmessages). A send stores one messages row with its sender and recipients
 * (target_kind classes / role / student); pushing to phones is not rebuilt. Rows are
 * {messagebroadcast}, newest first; a class message reads "<text> for classes <A, B>".
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

final class MessageEndpoints
{
    private static final String SENT = "Successfully Sent";

    private MessageEndpoints()
    {
    }

    static void register(SchoolServer s)
    {
        s.on("sendnotification", MessageEndpoints::sendnotification);
        s.on("sendnotificationmanager", MessageEndpoints::sendnotificationmanager);
        s.on("sendnotificationbusstudent", MessageEndpoints::sendnotificationbusstudent);
        s.on("getstudentsmessages", MessageEndpoints::getstudentsmessages);
        s.on("getteachersentsmessages", MessageEndpoints::getteachersentsmessages);
        s.on("getmanagersentsmessages", MessageEndpoints::getmanagersentsmessages);
        s.on("getteachersenttosmessages", c -> sentTo(c, "Teachers"));
        s.on("getmanagersenttosmessages", c -> sentTo(c, "Managers"));
        s.on("getdriversenttosmessages", c -> sentTo(c, "Drivers"));
    }

    /** To the parents of the classes in the comma list "classes". */
    static SchoolServer.Reply sendnotification(SchoolServer.Call c) throws Exception
    {
        JSONObject user = c.server.auth(c);
        if (user == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        List<String> classes = SchoolServer.list(c.p("classes"), ",");
        if (c.p("message").isEmpty() || classes.isEmpty())
            return SchoolServer.text(SchoolServer.TRY_AGAIN);
        JSONObject message = message(c, user, "classes");
        message.put("classes", new JSONArray(classes));
        c.server.insert("messages", message);
        return SchoolServer.text(SENT);
    }

    /** To every user of the role in "type" (Parents, Teachers, Drivers or Managers). */
    static SchoolServer.Reply sendnotificationmanager(SchoolServer.Call c) throws Exception
    {
        JSONObject user = c.server.auth(c);
        if (user == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        String role = c.p("type");
        if (c.p("message").isEmpty() || !(role.equals("Parents") || role.equals("Teachers")
                || role.equals("Drivers") || role.equals("Managers")))
            return SchoolServer.text(SchoolServer.TRY_AGAIN);
        JSONObject message = message(c, user, "role");
        message.put("role", role);
        c.server.insert("messages", message);
        return SchoolServer.text(SENT);
    }

    /** To the parents of the student named in "stname" (a driver's status change or arrival time). */
    static SchoolServer.Reply sendnotificationbusstudent(SchoolServer.Call c) throws Exception
    {
        JSONObject user = c.server.auth(c);
        if (user == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        JSONObject st = c.server.studentByName(c.initial(), c.p("stname"),
                c.server.studentsOfDriver(c.initial(), user.optString("userid")));
        if (st == null || c.p("message").isEmpty())
            return SchoolServer.text(SchoolServer.TRY_AGAIN);
        JSONObject message = message(c, user, "student");
        message.put("stid", st.optString("stid"));
        c.server.insert("messages", message);
        return SchoolServer.text(SENT);
    }

    private static JSONObject message(SchoolServer.Call c, JSONObject sender, String kind) throws Exception
    {
        return SchoolServer.row("id", c.server.nextId("messages", "id"), "schoolusername", c.initial(),
                "senderid", sender.optString("userid"), "sender_role", sender.optString("userrole"),
                "target_kind", kind, "text", c.p("message"), "created", String.valueOf(System.currentTimeMillis()));
    }

    /** The messages for one of the parent's children: its classes, itself, or all parents. */
    static SchoolServer.Reply getstudentsmessages(SchoolServer.Call c) throws Exception
    {
        JSONObject user = c.server.auth(c);
        if (user == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        JSONObject st = c.server.studentByName(c.initial(), c.p("studentname"), c.server.studentsOfParent(user));
        List<JSONObject> picked = new ArrayList<>();
        for (JSONObject m : messages(c))
        {
            String kind = m.optString("target_kind");
            if (kind.equals("role") && m.optString("role").equals("Parents"))
                picked.add(m);
            else if (st != null && kind.equals("student") && m.optString("stid").equals(st.optString("stid")))
                picked.add(m);
            else if (st != null && kind.equals("classes") && SchoolServer.containsIgnoreCase(classes(m), st.optString("classname")))
                picked.add(m);
        }
        return rows(picked);
    }

    /** What the teacher sent. */
    static SchoolServer.Reply getteachersentsmessages(SchoolServer.Call c) throws Exception
    {
        JSONObject user = c.server.auth(c);
        if (user == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        List<JSONObject> picked = new ArrayList<>();
        for (JSONObject m : messages(c))
            if (m.optString("senderid").equals(user.optString("userid")))
                picked.add(m);
        return rows(picked);
    }

    /** What the manager sent to the role in "roletype" (all when it is empty). */
    static SchoolServer.Reply getmanagersentsmessages(SchoolServer.Call c) throws Exception
    {
        JSONObject user = c.server.auth(c);
        if (user == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        String role = c.p("roletype");
        List<JSONObject> picked = new ArrayList<>();
        for (JSONObject m : messages(c))
            if (m.optString("senderid").equals(user.optString("userid"))
                    && (role.isEmpty() || m.optString("role").equals(role)))
                picked.add(m);
        return rows(picked);
    }

    /** Messages to the user's role; a teacher also gets other senders' messages to his classes. */
    static SchoolServer.Reply sentTo(SchoolServer.Call c, String role) throws Exception
    {
        JSONObject user = c.server.auth(c);
        if (user == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        List<String> myClasses = role.equals("Teachers") ? c.server.classesOf(user) : Collections.<String>emptyList();
        List<JSONObject> picked = new ArrayList<>();
        for (JSONObject m : messages(c))
        {
            String kind = m.optString("target_kind");
            if (kind.equals("role") && m.optString("role").equals(role))
                picked.add(m);
            else if (kind.equals("classes") && !m.optString("senderid").equals(user.optString("userid")))
                for (String classname : classes(m))
                    if (SchoolServer.containsIgnoreCase(myClasses, classname))
                    {
                        picked.add(m);
                        break;
                    }
        }
        return rows(picked);
    }

    /** The school's messages, newest first. */
    private static List<JSONObject> messages(SchoolServer.Call c) throws Exception
    {
        List<JSONObject> all = c.server.where("messages", "schoolusername", c.initial());
        Collections.reverse(all);
        return all;
    }

    private static List<String> classes(JSONObject message)
    {
        List<String> names = new ArrayList<>();
        JSONArray array = message.optJSONArray("classes");
        for (int i = 0; array != null && i < array.length(); i++)
            names.add(array.optString(i));
        return names;
    }

    private static SchoolServer.Reply rows(Collection<JSONObject> messages) throws Exception
    {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : messages)
        {
            String text = m.optString("text");
            if (m.optString("target_kind").equals("classes"))
                text = text + " for classes " + SchoolServer.join(", ", classes(m));
            rows.add(SchoolServer.row("messagebroadcast", text));
        }
        return SchoolServer.result(rows);
    }
}
