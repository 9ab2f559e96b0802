/*
 * Stand-in for the school's PHP backend: weekly reading logs (checkreadinglogstatus, getreadinglog,
 * addreadinglog, getdesc, addreadinglogdet, addrlgrade, editreadinglogstatus, thisweak, getstudents,
 * getreadinglogsteacher). reading_logs rows: {stid, num, sun..sat ("title-start-end"), sig, desc,
 * charatxt, imgtxt, grade}; reading_log_settings rows: {classname, num, status (1 open / 0 closed),
 * is_this_week}.
 */
package server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class ReadingLogEndpoints
{
    private static final String SAVED = "Reading Log Uploaded Successfully";
    private static final String SAVE_ERROR = "Error Uploading ";
    private static final String[] DAYS = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"};

    private ReadingLogEndpoints()
    {
    }

    static void register(SchoolServer s)
    {
        s.on("checkreadinglogstatus", ReadingLogEndpoints::checkreadinglogstatus);
        s.on("getreadinglog", ReadingLogEndpoints::getreadinglog);
        s.on("addreadinglog", ReadingLogEndpoints::addreadinglog);
        s.on("getdesc", ReadingLogEndpoints::getdesc);
        s.on("addreadinglogdet", ReadingLogEndpoints::addreadinglogdet);
        s.on("addrlgrade", ReadingLogEndpoints::addrlgrade);
        s.on("editreadinglogstatus", ReadingLogEndpoints::editreadinglogstatus);
        s.on("thisweak", ReadingLogEndpoints::thisweak);
        s.on("getstudents", ReadingLogEndpoints::getstudents);
        s.on("getreadinglogsteacher", ReadingLogEndpoints::getreadinglogsteacher);
    }

    /**
     * "<flag>-<text>": for a parent flag 1 when the class's log number is open, 0 when closed, 3 when
     * the teacher has not set it; 2 for staff. The text is the class's current week or "no reading log".
     */
    static SchoolServer.Reply checkreadinglogstatus(SchoolServer.Call c) throws Exception
    {
        JSONObject user = c.server.auth(c);
        if (user == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        JSONObject st = c.server.studentById(c.initial(), c.p("studentid"));
        if (st == null)
            return SchoolServer.text("3-no reading log");
        String classname = st.optString("classname");
        String flag = "2";
        if (user.optString("userrole").equals("parent"))
        {
            JSONObject setting = setting(c, classname, c.p("readinglognum"));
            flag = setting == null ? "3" : setting.optString("status").equals("1") ? "1" : "0";
        }
        String week = "no reading log";
        for (JSONObject s : c.server.where("reading_log_settings", "schoolusername", c.initial(), "is_this_week", "1"))
            if (s.optString("classname").equalsIgnoreCase(classname))
                week = s.optString("num");
        return SchoolServer.text(flag + "-" + week);
    }

    /** The seven days ("sunday" for Sunday); "--" for each day of a log not written yet. */
    static SchoolServer.Reply getreadinglog(SchoolServer.Call c) throws Exception
    {
        JSONObject log = c.server.first("reading_logs", "schoolusername", c.initial(), "stid", c.p("studentid"), "num", c.p("num"));
        if (log == null)
            log = newLog(c.initial(), c.p("studentid"), c.p("num"));
        List<JSONObject> rows = new ArrayList<>();
        rows.add(SchoolServer.row("sunday", log.optString("sun"), "mon", log.optString("mon"), "tue", log.optString("tue"),
                "wed", log.optString("wed"), "thu", log.optString("thu"), "fri", log.optString("fri"), "sat", log.optString("sat")));
        return SchoolServer.result(rows);
    }

    /** Form post: the seven days and the parent's signature. */
    static SchoolServer.Reply addreadinglog(SchoolServer.Call c) throws Exception
    {
        JSONObject log = writableLog(c);
        if (log == null)
            return SchoolServer.text(SAVE_ERROR);
        for (String day : DAYS)
            log.put(day, c.p(day.equals("sun") ? "sunday" : day));
        log.put("sig", c.p("sig").isEmpty() ? "null" : c.p("sig"));
        return SchoolServer.text(SAVED);
    }

    /** The book details of one log. */
    static SchoolServer.Reply getdesc(SchoolServer.Call c) throws Exception
    {
        JSONObject log = c.server.first("reading_logs", "schoolusername", c.initial(), "stid", c.p("studentid"), "num", c.p("num"));
        if (log == null)
            log = newLog(c.initial(), c.p("studentid"), c.p("num"));
        List<JSONObject> rows = new ArrayList<>();
        rows.add(SchoolServer.row("desctxt", log.optString("desc"), "charatxt", log.optString("charatxt"),
                "imgtxt", log.optString("imgtxt"), "grade", log.optString("grade")));
        return SchoolServer.result(rows);
    }

    /** Form post: description, characters ("char") and the drawing ("sig", kept as imgtxt). */
    static SchoolServer.Reply addreadinglogdet(SchoolServer.Call c) throws Exception
    {
        JSONObject log = writableLog(c);
        if (log == null)
            return SchoolServer.text(SAVE_ERROR);
        log.put("desc", c.p("desc"));
        log.put("charatxt", c.p("char"));
        log.put("imgtxt", c.p("sig").isEmpty() ? "null" : c.p("sig"));
        return SchoolServer.text(SAVED);
    }

    /** The teacher's grade of one log (stid, num). */
    static SchoolServer.Reply addrlgrade(SchoolServer.Call c) throws Exception
    {
        if (c.server.auth(c) == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        if (c.p("grade").isEmpty() || c.p("num").isEmpty() || c.server.studentById(c.initial(), c.p("stid")) == null)
            return SchoolServer.text(SchoolServer.TRY_AGAIN);
        log(c.server, c.initial(), c.p("stid"), c.p("num")).put("grade", c.p("grade"));
        return SchoolServer.text("successfully changed");
    }

    /** Opens (status 1) or closes (0) the log numbers for the comma list of classes. */
    static SchoolServer.Reply editreadinglogstatus(SchoolServer.Call c) throws Exception
    {
        if (c.server.auth(c) == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        List<String> nums = SchoolServer.list(c.p("readlognum"), ",");
        List<String> classes = SchoolServer.list(c.p("classes"), ",");
        String status = c.p("status");
        if (nums.isEmpty() || classes.isEmpty() || !(status.equals("1") || status.equals("0")))
            return SchoolServer.text(SchoolServer.TRY_AGAIN);
        for (String classname : classes)
            for (String num : nums)
                settingOrNew(c, classname, num).put("status", status);
        return SchoolServer.text(SchoolServer.ADDED);
    }

    /** Makes the log number this week's for the comma list of classes (a new number starts open). */
    static SchoolServer.Reply thisweak(SchoolServer.Call c) throws Exception
    {
        if (c.server.auth(c) == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        List<String> nums = SchoolServer.list(c.p("readlognum"), ",");
        List<String> classes = SchoolServer.list(c.p("classes"), ",");
        if (nums.isEmpty() || classes.isEmpty())
            return SchoolServer.text(SchoolServer.TRY_AGAIN);
        for (String classname : classes)
        {
            for (JSONObject s : c.server.where("reading_log_settings", "schoolusername", c.initial()))
                if (s.optString("classname").equalsIgnoreCase(classname))
                    s.put("is_this_week", "0");
            settingOrNew(c, classname, nums.get(0)).put("is_this_week", "1");
        }
        return SchoolServer.text(SchoolServer.ADDED);
    }

    /** The class's students for the name suggestions: a "Choose" row, then the names. */
    static SchoolServer.Reply getstudents(SchoolServer.Call c) throws Exception
    {
        if (c.server.auth(c) == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        List<String> names = new ArrayList<>();
        for (JSONObject st : c.server.studentsOfClass(c.initial(), c.p("classname")))
            names.add(st.optString("stname"));
        return SchoolServer.names("Choose student", names);
    }

    /** The written logs of one number for the class's students (optionally one name). */
    static SchoolServer.Reply getreadinglogsteacher(SchoolServer.Call c) throws Exception
    {
        if (c.server.auth(c) == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        String name = c.p("studentname").toLowerCase();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject st : c.server.studentsOfClass(c.initial(), c.p("classname")))
        {
            if (!st.optString("stname").toLowerCase().contains(name))
                continue;
            JSONObject log = c.server.first("reading_logs", "schoolusername", c.initial(), "stid", st.optString("stid"), "num", c.p("num"));
            if (log == null)
                continue;
            rows.add(SchoolServer.row("sun", log.optString("sun"), "mon", log.optString("mon"), "tue", log.optString("tue"),
                    "wed", log.optString("wed"), "thu", log.optString("thu"), "fri", log.optString("fri"),
                    "sat", log.optString("sat"), "stid", st.optString("stid"), "sig", log.optString("sig"),
                    "charachter", log.optString("charatxt"), "desc", log.optString("desc"),
                    "stpic", st.optString("image", "null"), "stname", st.optString("stname")));
        }
        return SchoolServer.result(rows);
    }

    /** The stored log the call may write (signed in, known student, a number), created when new. */
    private static JSONObject writableLog(SchoolServer.Call c) throws Exception
    {
        if (c.server.auth(c) == null || c.p("num").isEmpty() || c.server.studentById(c.initial(), c.p("studentid")) == null)
            return null;
        return log(c.server, c.initial(), c.p("studentid"), c.p("num"));
    }

    private static JSONObject log(SchoolServer server, String school, String stid, String num) throws Exception
    {
        JSONObject log = server.first("reading_logs", "schoolusername", school, "stid", stid, "num", num);
        if (log == null)
        {
            log = newLog(school, stid, num);
            server.insert("reading_logs", log);
        }
        return log;
    }

    private static JSONObject newLog(String school, String stid, String num) throws Exception
    {
        return SchoolServer.row("schoolusername", school, "stid", stid, "num", num, "sun", "--", "mon", "--", "tue", "--",
                "wed", "--", "thu", "--", "fri", "--", "sat", "--", "sig", "null", "desc", "null", "charatxt", "null",
                "imgtxt", "null", "grade", "2999.000");
    }

    private static JSONObject setting(SchoolServer.Call c, String classname, String num) throws Exception
    {
        for (JSONObject s : c.server.where("reading_log_settings", "schoolusername", c.initial(), "num", num))
            if (s.optString("classname").equalsIgnoreCase(classname))
                return s;
        return null;
    }

    private static JSONObject settingOrNew(SchoolServer.Call c, String classname, String num) throws Exception
    {
        JSONObject s = setting(c, classname, num);
        if (s == null)
        {
            s = SchoolServer.row("schoolusername", c.initial(), "classname", classname, "num", num, "status", "1",
                    "is_this_week", "0");
            c.server.insert("reading_log_settings", s);
        }
        return s;
    }
}
