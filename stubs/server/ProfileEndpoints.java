/*
 * Stand-in for the school's PHP backend: profiles, photos and absence (getprofilest,
 * getprofilestaff, editprofile, editpass, upload, uploadstaff, getimagest, getimagete, absent).
 */
package server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class ProfileEndpoints
{
    private static final String UPLOADED = "Image Uploaded Successfully";
    private static final String SAME_PICTURE = "You are trying to uploade the same picture";
    private static final String UPLOAD_ERROR = "Error Uploading Image";

    private ProfileEndpoints()
    {
    }

    static void register(SchoolServer s)
    {
        s.on("getprofilest", ProfileEndpoints::getprofilest);
        s.on("getprofilestaff", ProfileEndpoints::getprofilestaff);
        s.on("editprofile", ProfileEndpoints::editprofile);
        s.on("editpass", ProfileEndpoints::editpass);
        s.on("upload", ProfileEndpoints::upload);
        s.on("uploadstaff", ProfileEndpoints::uploadstaff);
        s.on("getimagest", ProfileEndpoints::getimagest);
        s.on("getimagete", ProfileEndpoints::getimagete);
        s.on("absent", ProfileEndpoints::absent);
    }

    /** A student's profile by name: userid is the stid, the contact fields are the parent's. */
    static SchoolServer.Reply getprofilest(SchoolServer.Call c) throws Exception
    {
        List<JSONObject> rows = new ArrayList<>();
        JSONObject st = c.server.studentByName(c.initial(), c.p("username"), null);
        if (st != null)
        {
            JSONObject parent = c.server.userById(c.initial(), st.optString("parentid"));
            if (parent == null)
                parent = new JSONObject();
            rows.add(SchoolServer.row(
                    "username", st.optString("stname"),
                    "userid", st.optString("stid"),
                    "userphone", parent.optString("userphone", "null"),
                    "useremail", parent.optString("useremail", "null"),
                    "useraddress", parent.optString("useraddress", "null"),
                    "userimage", st.optString("image", "null")));
        }
        return SchoolServer.result(rows);
    }

    /** A staff member's own profile by username. */
    static SchoolServer.Reply getprofilestaff(SchoolServer.Call c) throws Exception
    {
        List<JSONObject> rows = new ArrayList<>();
        JSONObject user = c.server.userByName(c.initial(), c.p("username"));
        if (user != null)
            rows.add(SchoolServer.row(
                    "username", user.optString("username"),
                    "userid", user.optString("userid"),
                    "userphone", user.optString("userphone"),
                    "useremail", user.optString("useremail"),
                    "useraddress", user.optString("useraddress"),
                    "userimage", user.optString("userimage", "null")));
        return SchoolServer.result(rows);
    }

    /** Saves the signed-in user's e-mail, address and phone; a phone held by another user is refused. */
    static SchoolServer.Reply editprofile(SchoolServer.Call c) throws Exception
    {
        JSONObject user = c.server.auth(c);
        if (user == null || !user.optString("userid").equals(c.p("userid")))
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        String phone = c.p("phone");
        if (!phone.isEmpty())
            for (JSONObject other : c.server.where("users", "schoolusername", c.initial(), "userphone", phone))
                if (other != user)
                    return SchoolServer.text("this phone number is already exist");
        user.put("useremail", c.p("email"));
        user.put("useraddress", c.p("address"));
        user.put("userphone", phone);
        return SchoolServer.text(SchoolServer.UPDATED);
    }

    /** Changes the signed-in user's password when oldpass is the stored one and confirm matches. */
    static SchoolServer.Reply editpass(SchoolServer.Call c) throws Exception
    {
        JSONObject user = c.server.auth(c);
        if (user == null || !user.optString("userid").equals(c.p("userid")))
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        if (!user.optString("userpass").equals(c.p("oldpass")))
            return SchoolServer.text("error old pass");
        if (c.p("newpass").isEmpty() || !c.p("newpass").equals(c.p("confirm")))
            return SchoolServer.text(SchoolServer.TRY_AGAIN);
        user.put("userpass", c.p("newpass"));
        return SchoolServer.text(SchoolServer.UPDATED);
    }

    /** Form post: the student's photo (base64 JPEG) by stid. */
    static SchoolServer.Reply upload(SchoolServer.Call c) throws Exception
    {
        return storeImage(c.server.studentById(c.initial(), c.p("id")), "image", c.p("image"));
    }

    /** Form post: a staff member's photo by userid. */
    static SchoolServer.Reply uploadstaff(SchoolServer.Call c) throws Exception
    {
        return storeImage(c.server.userById(c.initial(), c.p("id")), "userimage", c.p("image"));
    }

    private static SchoolServer.Reply storeImage(JSONObject row, String field, String image) throws Exception
    {
        if (row == null || image.isEmpty())
            return SchoolServer.text(UPLOAD_ERROR);
        if (row.optString(field).equals(image))
            return SchoolServer.text(SAME_PICTURE);
        row.put(field, image);
        return SchoolServer.text(UPLOADED);
    }

    /** The student's photo as image bytes, by stid. */
    static SchoolServer.Reply getimagest(SchoolServer.Call c) throws Exception
    {
        JSONObject st = c.initial().isEmpty() ? c.server.first("students", "stid", c.p("id"))
                : c.server.studentById(c.initial(), c.p("id"));
        return SchoolServer.image(st == null ? null : st.optString("image"));
    }

    /** A staff member's photo as image bytes, by userid. */
    static SchoolServer.Reply getimagete(SchoolServer.Call c) throws Exception
    {
        JSONObject user = c.initial().isEmpty() ? c.server.first("users", "userid", c.p("id"))
                : c.server.userById(c.initial(), c.p("id"));
        return SchoolServer.image(user == null ? null : user.optString("userimage"));
    }

    /** Marks the student (userid = stid) absent. */
    static SchoolServer.Reply absent(SchoolServer.Call c) throws Exception
    {
        if (c.server.auth(c) == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        JSONObject st = c.server.studentById(c.initial(), c.p("userid"));
        if (st == null)
            return SchoolServer.text(SchoolServer.TRY_AGAIN);
        st.put("status", "absent");
        return SchoolServer.text(SchoolServer.UPDATED);
    }
}
