/*
 * Sends a named query to a web-service host as a JSON POST and turns the JSON answer into a
 * ResultSet of text rows. Both public methods go through one private run method; the only
 * difference is the path segment they pass. The host comes from a URLServiceManager fixed at
 * construction, and a single static HttpClient is shared by all instances. Failures leave as a
 * TException, from a missing host through an HTTP error status to an unreadable answer.
 */
package com.misara.io.nqs;

import com.misara.io.nqs.thrift.ResultSet;
import com.misara.io.nqs.thrift.SingleRow;
import com.misara.io.web.URLServiceManager;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TException;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Client of the named-query (NQS) web service. A query id and its substitutions are POSTed as JSON
 * to HOST/nqs/select or HOST/nqs/update; the answer is {"rows": [[cell, ...], ...]}. Any transport
 * or server failure is a TException.
 */
public class NQSClient {

    /**
     * The 10-second limit covers connecting only; each request sets its own 30-second limit for
     * the whole exchange.
     */
    private static final HttpClient http = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10)).build();

    private final URLServiceManager service;

    public NQSClient() {
        this(null);
    }

    /**
     * @param service the web-service host to use; null for the default service
     */
    public NQSClient(URLServiceManager service) {
        // Falls back to the default service. When no default is defined, getManager hands back a
        // manager with a null host, and run then rejects every call.
        this.service = service != null ? service : URLServiceManager.getManager();
    }

    public ResultSet runSelect(String queryId, Map<String, String> subs) throws TException {
        return run("select", queryId, subs);
    }

    public ResultSet runUpdate(String queryId, Map<String, String> subs) throws TException {
        return run("update", queryId, subs);
    }

    private ResultSet run(String kind, String queryId, Map<String, String> subs) throws TException {
        // Rejected before any request is built, since the URI would otherwise start with the text
        // null.
        if (service.getHost() == null) {
            throw new TException("No web service host is defined");
        }
        JSONObject body = new JSONObject();
        body.put("query_id", queryId);
        // Null substitutions are sent as an empty object, so the params key is always present in
        // the body.
        body.put("params", subs != null ? new JSONObject(subs) : new JSONObject(new HashMap()));
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(service.getHost() + "/nqs/" + kind))
                    .timeout(Duration.ofSeconds(30))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(body.toJSONString()))
                    .build();
            HttpResponse<String> response = http.send(request, HttpResponse.BodyHandlers.ofString());
            if (response.statusCode() != 200) {
                // Any status but 200 is an error, including other 2xx codes; the message carries
                // the query id and the response body.
                throw new TException(queryId + ": HTTP " + response.statusCode() + " " + response.body());
            }
            JSONObject answer = (JSONObject) new JSONParser().parse(response.body());
            List<SingleRow> rows = new ArrayList<SingleRow>();
            // A missing rows key gives a NullPointerException and a non-list gives a
            // ClassCastException; both are wrapped in TException by the last catch.
            for (Object row : (List) answer.get("rows")) {
                List<String> cells = new ArrayList<String>();
                for (Object cell : (List) row) {
                    // Cells become text with String.valueOf, so a JSON integer 7 arrives as "7"
                    // and 7.5 as "7.5". A JSON null stays a Java null rather than turning into
                    // text.
                    cells.add(cell == null ? null : String.valueOf(cell));
                }
                rows.add(new SingleRow(cells));
            }
            return new ResultSet(rows);
        } catch (TException e) {
            // Rethrown unchanged so the HTTP-status TException is not wrapped a second time by the
            // general catch below.
            throw e;
        } catch (InterruptedException e) {
            // Restores the interrupt flag before wrapping, so callers can still see that the
            // thread was interrupted.
            Thread.currentThread().interrupt();
            throw new TException(e);
        } catch (Exception e) {
            throw new TException(e);
        }
    }
}
