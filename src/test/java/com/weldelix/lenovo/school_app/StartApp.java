package com.weldelix.lenovo.school_app;

import android.widget.Spinner;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.SchoolServer;

/**
 * The program's start (README "Start"; not a test, so `mvn test` leaves it out): the server stand-in on its data
 * file stubs/server/school-data.json (port -Dport, else a free one), and the app's launcher intent run in
 * Robolectric, followed from the splash to the school choice; prints what that screen shows.
 */
public class StartApp extends SchoolTestBase {

    @Override
    public void startServer() throws Exception {
        super.startServer();
        server.stop();
        server = new SchoolServer(SchoolServer.load(new File("stubs/server/school-data.json"))).start(Integer.getInteger("port", 0));
        System.setProperty("school.server", server.baseUrl());
    }

    @Test
    public void start() {
        System.out.println("School server stand-in at " + server.baseUrl() + " with stubs/server/school-data.json");
        Chooseschool choose = startApp();
        List<String> texts = new ArrayList<>();
        collect(choose.getWindow().getDecorView(), texts);
        System.out.println("Screen " + choose.getClass().getSimpleName() + " shows: " + String.join(" | ", texts));
        Spinner spinner = choose.schoolSpinner;
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            System.out.println("  school list: " + spinner.getAdapter().getItem(i));
    }
}
