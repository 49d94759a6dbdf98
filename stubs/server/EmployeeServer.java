/*
 * Stand-in for the company's server (http://server.example/api/employee/...), reached through the
 * JVM's HTTP proxy setting. Employees come from stubs/employees.csv; attendance is kept in memory.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EmployeeServer {

    private final Map<String, String[]> employees = new HashMap<>();
    /** "id/date" to "status/remarks" */
    private final Map<String, String> attendance = new ConcurrentHashMap<>();
    private final HttpServer server;

    public EmployeeServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/employees.csv"))) {
            String[] employee = line.split(",");
            employees.put(employee[0], employee);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Today's attendance of an employee as "status/remarks", or null. */
    public String attendance(String employeeId) {
        return attendance.get(employeeId + "/" + LocalDate.now());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            String[] nameValue = (pair + "=").split("=", -1);
            query.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
        }
        String path = exchange.getRequestURI().getPath();
        String id = query.get("EmployeeID");
        String answer;
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "IsTodayAttendanceDone":
                answer = String.valueOf(attendance(id) != null);
                break;
            case "MakeAttendance":
                if (employees.containsKey(id)) {
                    attendance.put(id + "/" + LocalDate.now(), query.get("AttendanceStatus") + "/" + query.get("Remarks"));
                    answer = "\"Done\"";
                } else {
                    answer = "\"No such employee\"";
                }
                break;
            case "Login":
                answer = "false";
                for (String[] employee : employees.values()) {
                    if (employee[1].equals(query.get("UserName")) && employee[2].equals(query.get("Password"))) {
                        answer = "{\"EmployeeID\": " + employee[0] + ", \"Role\": \"" + employee[3] + "\"}";
                    }
                }
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Server stand-in on port " + new EmployeeServer(Integer.parseInt(args[0])).port());
    }
}
