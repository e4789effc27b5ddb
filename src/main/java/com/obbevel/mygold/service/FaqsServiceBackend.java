/*
 * Retrofit endpoint that fetches a list of FAQ entries, each with a question, an answer, an action
 * and two parameters.
 */
package com.obbevel.mygold.service;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface FaqsServiceBackend {
    @GET("/faqs/")
    Call<List<Faq>> getFaqs();

    final class Faq {
        public String question;
        public String action;
        public String param0;
        public String param1;
        public String answer;
    }
}
