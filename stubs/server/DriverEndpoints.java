/*
 * Stand-in for the school's PHP backend: the bus driver's screens (getbusstudents,
 * getstudentsdriver, getparentphone, editststatusdriver, arrivedschool, getnumberofstudents,
 * pickupfromschool). Student status: athome | atbusfromhome | atschool | atbustohome | absent.
 */
package server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class DriverEndpoints
{
    static final List<String> STATUSES = Arrays.asList("athome", "atbusfromhome", "atschool", "atbustohome", "absent");

    private DriverEndpoints()
    {
    }

    static void register(SchoolServer s)
    {
        s.on("getbusstudents", DriverEndpoints::getbusstudents);
        s.on("getstudentsdriver", DriverEndpoints::getstudentsdriver);
        s.on("getparentphone", DriverEndpoints::getparentphone);
        s.on("editststatusdriver", DriverEndpoints::editststatusdriver);
        s.on("arrivedschool", DriverEndpoints::arrivedschool);
        s.on("getnumberofstudents", DriverEndpoints::getnumberofstudents);
        s.on("pickupfromschool", DriverEndpoints::pickupfromschool);
    }

    /** The signed-in driver's students for the name suggestions: a "Choose" row, then the names. */
    static SchoolServer.Reply getbusstudents(SchoolServer.Call c) throws Exception
    {
        JSONObject user = c.server.auth(c);
        if (user == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        List<String> names = new ArrayList<>();
        for (JSONObject st : c.server.studentsOfDriver(c.initial(), user.optString("userid")))
            names.add(st.optString("stname"));
        return SchoolServer.names("Choose student", names);
    }

    /** The students of driver "userid", filtered by name part and status ("Choose" or empty: all). */
    static SchoolServer.Reply getstudentsdriver(SchoolServer.Call c) throws Exception
    {
        if (c.server.auth(c) == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        return SchoolServer.result(busRows(c));
    }

    /** R-BUS rows of the driver in "userid" (no driverid key, so the app's parser reads them as stops). */
    static List<JSONObject> busRows(SchoolServer.Call c) throws Exception
    {
        String name = c.p("studentname").toLowerCase();
        String status = c.p("status");
        boolean anyStatus = status.isEmpty() || status.contains("Choose");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject st : c.server.studentsOfDriver(c.initial(), c.p("userid")))
        {
            if (!st.optString("stname").toLowerCase().contains(name))
                continue;
            if (!anyStatus && !st.optString("status").equals(status))
                continue;
            rows.add(SchoolServer.row("classname", st.optString("classname"),
                    "pickupaddress", st.optString("pickupaddress"), "picklatitude", st.optString("picklatitude"),
                    "picklongitude", st.optString("picklongitude"), "deliveryaddress", st.optString("deliveryaddress"),
                    "dellatitude", st.optString("dellatitude"), "dellongitude", st.optString("dellongitude"),
                    "parentid", st.optString("parentid"), "stname", st.optString("stname"),
                    "image", st.optString("image", "null"), "status", st.optString("status"), "stid", st.optString("stid")));
        }
        return rows;
    }

    /** The phone of the parent of the student named in "stname". */
    static SchoolServer.Reply getparentphone(SchoolServer.Call c) throws Exception
    {
        JSONObject user = c.server.auth(c);
        if (user == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        JSONObject st = c.server.studentByName(c.initial(), c.p("stname"),
                c.server.studentsOfDriver(c.initial(), user.optString("userid")));
        JSONObject parent = st == null ? null : c.server.userById(c.initial(), st.optString("parentid"));
        return SchoolServer.text(parent == null ? "not found" : parent.optString("userphone"));
    }

    /** Sets the status of the student named in "stname". */
    static SchoolServer.Reply editststatusdriver(SchoolServer.Call c) throws Exception
    {
        JSONObject user = c.server.auth(c);
        if (user == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        JSONObject st = c.server.studentByName(c.initial(), c.p("stname"),
                c.server.studentsOfDriver(c.initial(), user.optString("userid")));
        if (st == null || !STATUSES.contains(c.p("status")))
            return SchoolServer.text(SchoolServer.TRY_AGAIN);
        st.put("status", c.p("status"));
        return SchoolServer.text(SchoolServer.UPDATED);
    }

    /** Morning arrival: the driver's students on the bus from home are now at school. */
    static SchoolServer.Reply arrivedschool(SchoolServer.Call c) throws Exception
    {
        return move(c, "atbusfromhome", "atschool", "No Students Found");
    }

    /** How many of the driver's students are at school (to be picked up). */
    static SchoolServer.Reply getnumberofstudents(SchoolServer.Call c) throws Exception
    {
        JSONObject user = c.server.auth(c);
        if (user == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        int count = 0;
        for (JSONObject st : c.server.studentsOfDriver(c.initial(), user.optString("userid")))
            if (st.optString("status").equals("atschool"))
                count++;
        return SchoolServer.text(String.valueOf(count));
    }

    /** Afternoon pickup: the driver's students at school are now on the bus to home. */
    static SchoolServer.Reply pickupfromschool(SchoolServer.Call c) throws Exception
    {
        return move(c, "atschool", "atbustohome", SchoolServer.UPDATED);
    }

    private static SchoolServer.Reply move(SchoolServer.Call c, String from, String to, String whenNone) throws Exception
    {
        JSONObject user = c.server.auth(c);
        if (user == null)
            return SchoolServer.text(SchoolServer.LOGIN_AGAIN);
        int moved = 0;
        for (JSONObject st : c.server.studentsOfDriver(c.initial(), user.optString("userid")))
            if (st.optString("status").equals(from))
            {
                st.put("status", to);
                moved++;
            }
        return SchoolServer.text(moved == 0 ? whenNone : SchoolServer.UPDATED);
    }
}
