/*
 * Telemetry. Each report becomes a record {source, referrer, start, end, action, stage, extra}
 * in a queue; the queue is sent to the backend as one batch when it reaches BATCH_SIZE records,
 * or when flush() is called. The backend's answer is ignored.
 */
package com.obbevel.mygold.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.app.core.util.ServiceFactory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class Reporter {
    static final int BATCH_SIZE = 20;

    private static final List<Map<String, Object>> queue = new ArrayList<>();

    /**
     * The backend's report endpoint.
     */
    public interface ReportService {
        @POST("/mychat/reports/batch")
        Call<Void> send(@Body List<Map<String, Object>> records);
    }

    public static void report(String source, String referrer, long start, long end,
                              String action, String stage, Map<String, String> extra) {
        Map<String, Object> record = new HashMap<>();
        record.put("source", source);
        record.put("referrer", referrer);
        record.put("start", start);
        record.put("end", end);
        record.put("action", action);
        record.put("stage", stage);
        record.put("extra", extra == null ? null : new HashMap<>(extra));
        Log.d("Reporter", record.toString());
        boolean full;
        synchronized (queue) {
            queue.add(record);
            full = queue.size() >= BATCH_SIZE;
        }
        if (full) {
            flush();
        }
    }

    /**
     * Sends every queued record in one batch; nothing is sent when the queue is empty.
     */
    public static void flush() {
        List<Map<String, Object>> batch;
        synchronized (queue) {
            if (queue.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(queue);
            queue.clear();
        }
        ServiceFactory.getInstance().create(ReportService.class).send(batch).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }
}
