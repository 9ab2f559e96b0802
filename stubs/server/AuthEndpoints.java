/*
 * Stand-in for the school's PHP backend: school choice, login, messaging tokens, password reset and
 * the role home lists (getschools, getschooldata, getImage, login, storetoken, deletetoken,
 * getforgotpasscustomer, whatsapp, editpassreset, getparentsstudents, getteacherclasses,
 * getmanagerclasses).
 */
package server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class AuthEndpoints
{
    private AuthEndpoints()
    {
    }

    static void register(SchoolServer s)
    {
        s.on("getschools", AuthEndpoints::getschools);
        s.on("getschooldata", AuthEndpoints::getschooldata);
        s.on("getImage", AuthEndpoints::getImage);
        s.on("login", AuthEndpoints::login);
        s.on("storetoken", AuthEndpoints::storetoken);
        s.on("deletetoken", AuthEndpoints::deletetoken);
        s.on("getforgotpasscustomer", AuthEndpoints::getforgotpasscustomer);
        s.on("whatsapp", AuthEndpoints::whatsapp);
        s.on("editpassreset", AuthEndpoints::editpassreset);
        s.on("getparentsstudents", AuthEndpoints::getparentsstudents);
        s.on("getteacherclasses", AuthEndpoints::getteacherclasses);
        s.on("getmanagerclasses", AuthEndpoints::getmanagerclasses);
    }

    /** The school spinner: a "Choose" row, then every school's name. */
    static SchoolServer.Reply getschools(SchoolServer.Call c) throws Exception
    {
        List<String> names = new ArrayList<>();
        for (JSONObject school : c.server.where("schools"))
            names.add(school.optString("schoolname"));
        return SchoolServer.names("Choose school", names);
    }

    /** One school's data by name; schooldomain is this server, so later calls come here. */
    static SchoolServer.Reply getschooldata(SchoolServer.Call c) throws Exception
    {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject school : c.server.where("schools"))
        {
            if (!school.optString("schoolname").equalsIgnoreCase(c.p("schoolname")))
                continue;
            rows.add(SchoolServer.row(
                    "schoolphone", school.optString("schoolphone"),
                    "schoolusername", school.optString("schoolusername"),
                    "schoolid", school.optString("schoolid"),
                    "schoolext", school.optString("schoolext"),
                    "schoolpass", school.optString("schoolpass"),
                    "schooladd", school.optString("schooladd"),
                    "schooldomain", c.server.baseUrl() + "/School",
                    "schoolfb", school.optString("schoolfb"),
                    "schoolmail", school.optString("schoolmail"),
                    "schoolflag", school.optString("schoolflag"),
                    "schoolwebsite", school.optString("schoolwebsite")));
            break;
        }
        return SchoolServer.result(rows);
    }

    /** The school logo as image bytes, by schoolid. */
    static SchoolServer.Reply getImage(SchoolServer.Call c) throws Exception
    {
        JSONObject school = c.server.first("schools", "schoolid", c.p("id"));
        return SchoolServer.image(school == null ? null : school.optString("logo"));
    }

    /** The user row for username and SHA-256 hex "pass"; on failure every key is empty. */
    static SchoolServer.Reply login(SchoolServer.Call c) throws Exception
    {
        JSONObject user = c.server.login(c.initial(), c.p("username"), c.p("pass"));
        String[] keys = {"userid", "userrole", "username", "userpass", "userphone", "userphoneper", "useremail",
                "useremailper", "useraddress", "useraddressper", "userflag"};
        JSONObject row = new JSONObject();
        for (String key : keys)
            row.put(key, user == null ? "" : user.optString(key));
        List<JSONObject> rows = new ArrayList<>();
        rows.add(row);
        return SchoolServer.result(rows);
    }

    /** Keeps the device's messaging token for the user (a token belongs to one user). */
    static SchoolServer.Reply storetoken(SchoolServer.Call c) throws Exception
    {
        String token = c.p("token");
        if (token.isEmpty() || c.server.userById(c.initial(), c.p("userid")) == null)
            return SchoolServer.text(SchoolServer.TRY_AGAIN);
        for (JSONObject old : c.server.where("tokens", "token", token))
            c.server.delete("tokens", old);
        c.server.insert("tokens", SchoolServer.row("schoolusername", c.initial(), "userid", c.p("userid"), "token", token));
        return SchoolServer.text(SchoolServer.ADDED);
    }

    static SchoolServer.Reply deletetoken(SchoolServer.Call c) throws Exception
    {
        List<JSONObject> rows = c.server.where("tokens", "schoolusername", c.initial(), "userid", c.p("userid"), "token", c.p("token"));
        for (JSONObject row : rows)
            c.server.delete("tokens", row);
        return SchoolServer.text(rows.isEmpty() ? "not found" : "successfully deleted");
    }

    /** "found" when a user of that role has this phone; the app then makes and sends a code. */
    static SchoolServer.Reply getforgotpasscustomer(SchoolServer.Call c) throws Exception
    {
        if (c.p("forgotpassphone").isEmpty() || c.p("usertype").isEmpty() || c.server.school(c) == null)
            return SchoolServer.text("try again");
        JSONObject user = c.server.first("users", "schoolusername", c.initial(), "userphone", c.p("forgotpassphone"),
                "userrole", c.p("usertype"));
        return SchoolServer.text(user == null ? "not found" : "found");
    }

    /** Records the text message (phone and text) instead of sending it, so a tester can read the code. */
    static SchoolServer.Reply whatsapp(SchoolServer.Call c) throws Exception
    {
        c.server.insert("whatsapp", SchoolServer.row("schoolusername", c.initial(), "phone", c.p("phonewhats"),
                "text", c.p("messagewhats"), "created", String.valueOf(System.currentTimeMillis())));
        return SchoolServer.text("message sent");
    }

    /** Sets the new password of the user with this phone and role. */
    static SchoolServer.Reply editpassreset(SchoolServer.Call c) throws Exception
    {
        String newpass = c.p("newpass");
        if (newpass.isEmpty() || !newpass.equals(c.p("confirm")))
            return SchoolServer.text(SchoolServer.TRY_AGAIN);
        JSONObject user = c.server.first("users", "schoolusername", c.initial(), "userphone", c.p("forgotpassphone"),
                "userrole", c.p("usertype"));
        if (user == null)
            return SchoolServer.text(SchoolServer.TRY_AGAIN);
        user.put("userpass", newpass);
        return SchoolServer.text(SchoolServer.UPDATED);
    }

    /** "<stid>_<stname>-..." of the parent's children, or "not found". */
    static SchoolServer.Reply getparentsstudents(SchoolServer.Call c) throws Exception
    {
        JSONObject user = c.server.auth(c);
        if (user == null)
            return SchoolServer.text("not found");
        List<String> items = new ArrayList<>();
        for (JSONObject st : c.server.studentsOfParent(user))
            items.add(st.optString("stid") + "_" + st.optString("stname"));
        return SchoolServer.text(items.isEmpty() ? "not found" : SchoolServer.join("-", items));
    }

    /** "ClassA-ClassB" of the teacher, or "not found". */
    static SchoolServer.Reply getteacherclasses(SchoolServer.Call c) throws Exception
    {
        JSONObject user = c.server.auth(c);
        List<String> classes = user == null ? new ArrayList<String>() : c.server.classesOf(user);
        return SchoolServer.text(classes.isEmpty() ? "not found" : SchoolServer.join("-", classes));
    }

    /** Every class of the school, "ClassA-ClassB", or "not found". */
    static SchoolServer.Reply getmanagerclasses(SchoolServer.Call c) throws Exception
    {
        JSONObject user = c.server.auth(c);
        List<String> classes = user == null ? new ArrayList<String>() : c.server.allClasses(c.initial());
        return SchoolServer.text(classes.isEmpty() ? "not found" : SchoolServer.join("-", classes));
    }
}
