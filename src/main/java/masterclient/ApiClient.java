/*
 * Java proxy over a native Go object reached through go.Seq, exposing app, weather and id-setting
 * calls, plus one plain HTTP request. Each instance holds a reference number naming its Go-side
 * object, and both constructors register it with Seq.trackGoRef.
 */
package masterclient;

import go.Seq;

import org.json.JSONObject;
import org.json.JSONTokener;

public final class ApiClient implements Seq.Proxy {
    static {
        // Runs once when the class loads, before any native method here can be called.
        Masterclient.touch();
    }

    private static native int __NewApiClient();
    /**
     * Asks the native side to build a new object and keeps the number it returns.
     */
    public ApiClient() { this.refnum = __NewApiClient(); Seq.trackGoRef(refnum, this); }

    public native String getAppResponse(String input) throws Exception;

    public native String getWeather(String zip, String id) throws Exception;

    public native String getZipWeather(String zip) throws Exception;

    public native boolean setApplicationId(String input);

    private final int refnum;

    @Override public final int incRefnum() {
        // Adds a reference to the Go object before handing the number out.
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Wraps an existing Go object by number instead of creating one.
     */
    public ApiClient(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof ApiClient)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ApiClient").append("{");
        return b.append("}").toString();
    }

    public String getEggLogin() {
        java.net.HttpURLConnection connection = null;
        try {
            java.net.URL url = new java.net.URL("https://panel.example/app/api/control.php");
            connection = (java.net.HttpURLConnection) url.openConnection();

            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            connection.connect();

            java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(connection.getInputStream(), "UTF-8"));

            StringBuilder builder = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null)
                builder.append(line).append("\n");
            reader.close();

            connection.disconnect();

            // The body is parsed as JSON and printed back, so the result is compact JSON. A body
            // that is not a JSON object lands in the catch and yields null, as do network and
            // timeout failures.
            JSONObject jsonObject = new JSONObject(new JSONTokener(builder.toString()));
            return jsonObject.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
