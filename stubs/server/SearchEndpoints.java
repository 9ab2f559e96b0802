/*
 * Stand-in for the school's PHP backend: the directory search (getclasses, getnames,
 * getnamesteachers, getData, getDatastaff). Staff are the users who are not parents; person rows
 * are {fname,phone,email,class,id,image,picklatitude,picklongitude,dellatitude,dellongitude,
 * phoneper,emailper,addressper}.
 */
package server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers five search handlers on a SchoolServer, and each one rejects a caller that fails auth
 * before doing anything else; students are picked by a class matched without regard to case (an
 * empty class matches all) and a lower-cased name substring, staff are the school's users whose
 * role is not parent, and the results go back either as plain name lists or as rows with fixed
 * keys whose missing fields fall back to "null" or "0".
 */
final class SearchEndpoints
{
    private SearchEndpoints()
    {
    }

    static void register(SchoolServer s)
    {
        s.on("getclasses", SearchEndpoints::getclasses);
        s.on("getnames", SearchEndpoints::getnames);
        s.on("getnamesteachers", SearchEndpoints::getnamesteachers);
        s.on("getData", SearchEndpoints::getData);
        s.on("getDatastaff", SearchEndpoints::getDatastaff);
    }

    /** The school's classes (suggestions, no placeholder). */
    static SchoolServer.Reply getclasses(SchoolServer.Call c) throws Exception
    {
        if (c.server.auth(c) == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        return SchoolServer.names(null, c.server.allClasses(c.initial()));
    }

    /** The names of the class's students (all students when the class is empty). */
    static SchoolServer.Reply getnames(SchoolServer.Call c) throws Exception
    {
        if (c.server.auth(c) == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        List<String> names = new ArrayList<>();
        for (JSONObject st : students(c, ""))
            names.add(st.optString("stname"));
        return SchoolServer.names(null, names);
    }

    /** The staff's names. */
    static SchoolServer.Reply getnamesteachers(SchoolServer.Call c) throws Exception
    {
        if (c.server.auth(c) == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        List<String> names = new ArrayList<>();
        for (JSONObject user : staff(c))
            names.add(user.optString("username"));
        return SchoolServer.names(null, names);
    }

    /** Students of the class whose name contains "stname", with their parent's phone, e-mail and permissions. */
    static SchoolServer.Reply getData(SchoolServer.Call c) throws Exception
    {
        if (c.server.auth(c) == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject st : students(c, c.p("stname")))
        {
            JSONObject parent = c.server.userById(c.initial(), st.optString("parentid"));
            if (parent == null)
                parent = new JSONObject();
            rows.add(SchoolServer.row("fname", st.optString("stname"), "phone", parent.optString("userphone", "null"),
                    "email", parent.optString("useremail", "null"), "class", st.optString("classname"),
                    "id", st.optString("stid"), "image", st.optString("image", "null"),
                    "picklatitude", st.optString("picklatitude", "null"), "picklongitude", st.optString("picklongitude", "null"),
                    "dellatitude", st.optString("dellatitude", "null"), "dellongitude", st.optString("dellongitude", "null"),
                    "phoneper", parent.optString("userphoneper", "0"), "emailper", parent.optString("useremailper", "0"),
                    "addressper", parent.optString("useraddressper", "0")));
        }
        return SchoolServer.result(rows);
    }

    /** Staff whose name contains "stname"; "class" is a teacher's classes, otherwise the role. */
    static SchoolServer.Reply getDatastaff(SchoolServer.Call c) throws Exception
    {
        if (c.server.auth(c) == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        String name = c.p("stname").toLowerCase();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject user : staff(c))
        {
            if (!user.optString("username").toLowerCase().contains(name))
                continue;
            String classes = user.optString("userrole").equals("teacher")
                    ? SchoolServer.join(", ", c.server.classesOf(user)) : user.optString("userrole");
            rows.add(SchoolServer.row("fname", user.optString("username"), "phone", user.optString("userphone"),
                    "email", user.optString("useremail"), "class", classes, "id", user.optString("userid"),
                    "image", user.optString("userimage", "null"), "picklatitude", "null", "picklongitude", "null",
                    "dellatitude", "null", "dellongitude", "null", "phoneper", user.optString("userphoneper", "0"),
                    "emailper", user.optString("useremailper", "0"), "addressper", user.optString("useraddressper", "0")));
        }
        return SchoolServer.result(rows);
    }

    private static List<JSONObject> students(SchoolServer.Call c, String namePart) throws Exception
    {
        String classname = c.p("classname");
        String name = namePart.toLowerCase();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject st : c.server.where("students", "schoolusername", c.initial()))
            if ((classname.isEmpty() || st.optString("classname").equalsIgnoreCase(classname))
                    && st.optString("stname").toLowerCase().contains(name))
                rows.add(st);
        return rows;
    }

    private static List<JSONObject> staff(SchoolServer.Call c) throws Exception
    {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject user : c.server.where("users", "schoolusername", c.initial()))
            if (!user.optString("userrole").equals("parent"))
                rows.add(user);
        return rows;
    }
}
