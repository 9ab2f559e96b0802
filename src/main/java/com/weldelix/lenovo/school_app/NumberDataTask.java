package com.weldelix.lenovo.school_app;

import a.a.a.a.l.b;

import android.os.AsyncTask;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class NumberDataTask extends AsyncTask {
    private String requestType;
    private a.a.a.a.b.c.j request;
    private Showdriversstudents owner;

    NumberDataTask(Showdriversstudents host, String requestType) {
        this.owner = host;
        this.requestType = requestType;
    }

    private String requestData() {

        a.a.a.a.i.b.j client = new a.a.a.a.i.b.j(new b());


        try {

            if (this.requestType.equals("companynumber") || this.requestType.equals("companynumberwithoutwhats")) {
                String companyName = owner.selectedCompany.toString();

                String urlValue = "" + this.owner.schoolDomain + "/php/getcompanyphone.php?" + "companyname=" + URLEncoder.encode(companyName, "UTF-8")
                        + "&storedusername=" + this.owner.mapTitle + "&storedpassword="
                        + this.owner.storedPassword + "&initial=" + this.owner.schoolUsername.trim();
                String param = urlValue.replaceAll(" ", "%20");
                this.request = new a.a.a.a.b.c.j(param);
            } else if (this.requestType.equals("drivernumber")) {
                String urlValue = "" + this.owner.schoolDomain + "/php/getdrivernumbermaps.php?" + "driverid=" + URLEncoder.encode(this.owner.driverId, "UTF-8")
                        + "&username=" + this.owner.username + "&userpass=" + this.owner.userPass + "&initial=" + this.owner.schoolUsername.trim();

                this.request = new a.a.a.a.b.c.j(urlValue);

            } else if (this.requestType.equals("adminnumber")) {

                String urlValue = "" + this.owner.schoolDomain + "/php/getdrivernumbermaps.php?drivername=admin&storedusername="
                        + this.owner.mapTitle + "&storedpassword=" + this.owner.storedPassword + "&initial=" + this.owner.schoolUsername.trim();

                this.request = new a.a.a.a.b.c.j(urlValue);
            } else {
                String urlValue = "" + this.owner.schoolDomain + "/php/getdrivermaps.php?" + "initial=" + this.owner.schoolUsername.trim();
                this.request = new a.a.a.a.b.c.j(urlValue);
            }
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);

        }
        this.request.b("Content-type", "application/json");
        InputStream in = null;

        try {
            in = client.a(this.request).b().f();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();

            String line = null;

            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }

            String result = sb.toString();
            return result;
        } catch (Exception e) {

        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
            }

        }

        return null;

    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.requestData();
    }

    @Override
    protected final void onPostExecute(Object result) {
        String response = (String) result;
        this.owner.jsonResult = response;
        this.owner.filterClasses(this.requestType);

    }
}
