/*
 * Stand-in for the school's PHP backend: grades (getclassstudents, uploadgrades, getoldgrades,
 * getclassstudentsgrades, editgrades, getstudentgrades). An exam is {examid, classname, subject,
 * description, outof}; its grades are {examid, stid, grade}.
 */
package server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class GradeEndpoints
{
    private static final String EXISTS = "Already exist please change the description or  the subject";

    private GradeEndpoints()
    {
    }

    static void register(SchoolServer s)
    {
        s.on("getclassstudents", GradeEndpoints::getclassstudents);
        s.on("uploadgrades", GradeEndpoints::uploadgrades);
        s.on("getoldgrades", GradeEndpoints::getoldgrades);
        s.on("getclassstudentsgrades", GradeEndpoints::getclassstudentsgrades);
        s.on("editgrades", GradeEndpoints::editgrades);
        s.on("getstudentgrades", GradeEndpoints::getstudentgrades);
    }

    /** The class's students as {stnameforgrades, stidforgrades}. */
    static SchoolServer.Reply getclassstudents(SchoolServer.Call c) throws Exception
    {
        if (c.server.auth(c) == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject st : c.server.studentsOfClass(c.initial(), c.p("classname")))
            if (c.p("stname").isEmpty() || st.optString("stname").equalsIgnoreCase(c.p("stname")))
                rows.add(SchoolServer.row("stnameforgrades", st.optString("stname"), "stidforgrades", st.optString("stid")));
        return SchoolServer.result(rows);
    }

    /** Form post: a new exam of the class with one grade per name ("ids" and "grades" are "a-b-"). */
    static SchoolServer.Reply uploadgrades(SchoolServer.Call c) throws Exception
    {
        JSONObject user = c.server.auth(c);
        if (user == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        if (c.p("classname").isEmpty() || c.p("subject").isEmpty() || c.p("description").isEmpty())
            return SchoolServer.text(SchoolServer.TRY_AGAIN);
        if (exam(c) != null)
            return SchoolServer.text(EXISTS);
        String examid = c.server.nextId("exams", "examid");
        c.server.insert("exams", SchoolServer.row("examid", examid, "schoolusername", c.initial(),
                "classname", c.p("classname"), "subject", c.p("subject"), "description", c.p("description"),
                "outof", c.p("gradeoutof"), "authorid", user.optString("userid")));
        saveGrades(c, examid);
        return SchoolServer.text(SchoolServer.ADDED);
    }

    /** The class's exams: a "Choose" row, then "<description>-<subject>-Out Of <outof>". */
    static SchoolServer.Reply getoldgrades(SchoolServer.Call c) throws Exception
    {
        if (c.server.auth(c) == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        List<String> labels = new ArrayList<>();
        for (JSONObject exam : c.server.where("exams", "schoolusername", c.initial()))
            if (exam.optString("classname").equalsIgnoreCase(c.p("classname")))
                labels.add(label(exam));
        return SchoolServer.names("Choose", labels);
    }

    /** One exam's grades as {stnameforgrades, stgradeforgrades = "<grade>--<outof>"}. */
    static SchoolServer.Reply getclassstudentsgrades(SchoolServer.Call c) throws Exception
    {
        if (c.server.auth(c) == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        List<JSONObject> rows = new ArrayList<>();
        JSONObject exam = exam(c);
        if (exam != null)
            for (JSONObject grade : c.server.where("grades", "examid", exam.optString("examid")))
            {
                JSONObject st = c.server.studentById(c.initial(), grade.optString("stid"));
                if (st != null)
                    rows.add(SchoolServer.row("stnameforgrades", st.optString("stname"),
                            "stgradeforgrades", grade.optString("grade") + "--" + exam.optString("outof")));
            }
        return SchoolServer.result(rows);
    }

    /** Form post: new grades for an existing exam, by name. */
    static SchoolServer.Reply editgrades(SchoolServer.Call c) throws Exception
    {
        if (c.server.auth(c) == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        JSONObject exam = exam(c);
        if (exam == null)
            return SchoolServer.text(SchoolServer.TRY_AGAIN);
        saveGrades(c, exam.optString("examid"));
        return SchoolServer.text(SchoolServer.UPDATED);
    }

    /** All grades of one student (the "classname" parameter carries the student's name). */
    static SchoolServer.Reply getstudentgrades(SchoolServer.Call c) throws Exception
    {
        JSONObject user = c.server.auth(c);
        if (user == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        List<JSONObject> rows = new ArrayList<>();
        JSONObject st = c.server.studentByName(c.initial(), c.p("classname"), c.server.studentsOfParent(user));
        if (st != null)
            for (JSONObject grade : c.server.where("grades", "stid", st.optString("stid")))
            {
                JSONObject exam = c.server.first("exams", "schoolusername", c.initial(), "examid", grade.optString("examid"));
                if (exam != null)
                    rows.add(SchoolServer.row("stnameforgrades", label(exam), "stgradeforgrades", grade.optString("grade")));
            }
        return SchoolServer.result(rows);
    }

    private static String label(JSONObject exam)
    {
        return exam.optString("description") + "-" + exam.optString("subject") + "-Out Of " + exam.optString("outof");
    }

    /** The exam of the call's classname, description and subject, or null. */
    private static JSONObject exam(SchoolServer.Call c) throws Exception
    {
        for (JSONObject exam : c.server.where("exams", "schoolusername", c.initial()))
            if (exam.optString("classname").equalsIgnoreCase(c.p("classname"))
                    && exam.optString("description").equalsIgnoreCase(c.p("description"))
                    && exam.optString("subject").equalsIgnoreCase(c.p("subject")))
                return exam;
        return null;
    }

    /** Pairs "ids" (student names) with "grades" by position and writes one grade row per student. */
    private static void saveGrades(SchoolServer.Call c, String examid) throws Exception
    {
        String[] names = c.p("ids").split("-", -1);
        String[] grades = c.p("grades").split("-", -1);
        List<JSONObject> classStudents = c.server.studentsOfClass(c.initial(), c.p("classname"));
        for (int i = 0; i < names.length; i++)
        {
            if (names[i].trim().isEmpty())
                continue;
            JSONObject st = c.server.studentByName(c.initial(), names[i].trim(), classStudents);
            if (st == null)
                continue;
            String value = i < grades.length ? grades[i].trim() : "";
            JSONObject grade = c.server.first("grades", "examid", examid, "stid", st.optString("stid"));
            if (grade == null)
                c.server.insert("grades", SchoolServer.row("examid", examid, "stid", st.optString("stid"), "grade", value));
            else
                grade.put("grade", value);
        }
    }
}
