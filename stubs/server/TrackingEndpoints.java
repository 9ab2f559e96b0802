/*
 * Stand-in for the school's PHP backend: maps and bus tracking (getmaps and its alias sendacarmaps,
 * getstudentstrack, getdrivermaps, getdrivercarandphone, getdriverdetails, getdrivernames,
 * getstudentsfull, getstudentsdriverfull, getdrivernumbermaps, getcompanyphone).
 */
package server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class TrackingEndpoints
{
    private TrackingEndpoints()
    {
    }

    static void register(SchoolServer s)
    {
        s.on("getmaps", TrackingEndpoints::getmaps);
        s.on("sendacarmaps", TrackingEndpoints::getmaps);
        s.on("getstudentstrack", TrackingEndpoints::getstudentstrack);
        s.on("getdrivermaps", TrackingEndpoints::getdrivermaps);
        s.on("getdrivercarandphone", TrackingEndpoints::getdrivercarandphone);
        s.on("getdriverdetails", TrackingEndpoints::getdriverdetails);
        s.on("getdrivernames", TrackingEndpoints::getdrivernames);
        s.on("getstudentsfull", TrackingEndpoints::getstudentsfull);
        s.on("getstudentsdriverfull", TrackingEndpoints::getstudentsdriverfull);
        s.on("getdrivernumbermaps", TrackingEndpoints::getdrivernumbermaps);
        s.on("getcompanyphone", TrackingEndpoints::getcompanyphone);
    }

    /** "yesmaps<GoogleApiKey> <firebaseEmail> <firebasePassword>", or "nomaps" when the school has no key. */
    static SchoolServer.Reply getmaps(SchoolServer.Call c) throws Exception
    {
        JSONObject school = c.server.school(c);
        if (school == null || school.optString("mapskey").isEmpty())
            return SchoolServer.text("nomaps");
        return SchoolServer.text("yesmaps" + school.optString("mapskey") + " " + school.optString("fb_email") + " "
                + school.optString("fb_password"));
    }

    /** The parent's children with their stops, bus status and driver (id and username). */
    static SchoolServer.Reply getstudentstrack(SchoolServer.Call c) throws Exception
    {
        JSONObject user = c.server.auth(c);
        if (user == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject st : c.server.studentsOfParent(user))
        {
            JSONObject driver = c.server.userById(c.initial(), st.optString("driverid"));
            rows.add(SchoolServer.row("classname", st.optString("classname"),
                    "pickupaddress", st.optString("pickupaddress"), "picklatitude", st.optString("picklatitude"),
                    "picklongitude", st.optString("picklongitude"), "deliveryaddress", st.optString("deliveryaddress"),
                    "dellatitude", st.optString("dellatitude"), "dellongitude", st.optString("dellongitude"),
                    "parentid", st.optString("parentid"), "stname", st.optString("stname"),
                    "image", st.optString("image", "null"), "driverid", st.optString("driverid"),
                    "drivername", driver == null ? "" : driver.optString("username"), "status", st.optString("status")));
        }
        return SchoolServer.result(rows);
    }

    /** The school's drivers' usernames (the keys of their positions in the realtime database). */
    static SchoolServer.Reply getdrivermaps(SchoolServer.Call c) throws Exception
    {
        return SchoolServer.names(null, driverNames(c));
    }

    /** The car and phones of the driver named in "id"; driverstatus follows the driver's students. */
    static SchoolServer.Reply getdrivercarandphone(SchoolServer.Call c) throws Exception
    {
        List<JSONObject> rows = new ArrayList<>();
        JSONObject driver = c.server.userByName(c.initial(), c.p("id"));
        if (driver != null)
        {
            String driverstatus = "pickingup";
            for (JSONObject st : c.server.studentsOfDriver(c.initial(), driver.optString("userid")))
                if (st.optString("status").equals("atbustohome"))
                    driverstatus = "delivering";
            rows.add(SchoolServer.row("phone", driver.optString("userphone"), "description", driver.optString("car_description"),
                    "phoneteacher", driver.optString("supervisor_phone"), "driverstatus", driverstatus));
        }
        return SchoolServer.result(rows);
    }

    /** The photo of the driver named in "id", as image bytes. */
    static SchoolServer.Reply getdriverdetails(SchoolServer.Call c) throws Exception
    {
        JSONObject driver = c.server.userByName(c.initial(), c.p("id"));
        return SchoolServer.image(driver == null ? null : driver.optString("userimage"));
    }

    /** A "Choose" row, then "<driver username>-<userid>". */
    static SchoolServer.Reply getdrivernames(SchoolServer.Call c) throws Exception
    {
        if (c.server.auth(c) == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        List<String> labels = new ArrayList<>();
        for (JSONObject driver : c.server.where("users", "schoolusername", c.initial(), "userrole", "driver"))
            labels.add(driver.optString("username") + "-" + driver.optString("userid"));
        return SchoolServer.names("Choose driver", labels);
    }

    /** A "Choose" row, then "<stname>-<stid>" for every student of the school. */
    static SchoolServer.Reply getstudentsfull(SchoolServer.Call c) throws Exception
    {
        if (c.server.auth(c) == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        List<String> labels = new ArrayList<>();
        for (JSONObject st : c.server.where("students", "schoolusername", c.initial()))
            labels.add(st.optString("stname") + "-" + st.optString("stid"));
        return SchoolServer.names("Choose student", labels);
    }

    /** The stops of driver "userid" (optionally one student by name) as R-BUS rows. */
    static SchoolServer.Reply getstudentsdriverfull(SchoolServer.Call c) throws Exception
    {
        if (c.server.auth(c) == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        return SchoolServer.result(DriverEndpoints.busRows(c));
    }

    /** (Not requested by the app.) The phone of driver "driverid", or with drivername=admin the drivers. */
    static SchoolServer.Reply getdrivernumbermaps(SchoolServer.Call c) throws Exception
    {
        if (c.p("drivername").equals("admin"))
            return SchoolServer.names(null, driverNames(c));
        List<String> phones = new ArrayList<>();
        JSONObject driver = c.server.userById(c.initial(), c.p("driverid"));
        if (driver != null)
            phones.add(driver.optString("userphone"));
        return SchoolServer.names(null, phones);
    }

    /** (Not requested by the app.) The school's phone. */
    static SchoolServer.Reply getcompanyphone(SchoolServer.Call c) throws Exception
    {
        List<String> phones = new ArrayList<>();
        JSONObject school = c.server.school(c);
        if (school != null)
            phones.add(school.optString("schoolphone"));
        return SchoolServer.names(null, phones);
    }

    private static List<String> driverNames(SchoolServer.Call c) throws Exception
    {
        List<String> names = new ArrayList<>();
        for (JSONObject driver : c.server.where("users", "schoolusername", c.initial(), "userrole", "driver"))
            names.add(driver.optString("username"));
        return names;
    }
}
