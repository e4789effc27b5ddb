/*
 * Help page: the FAQ list from FaqsServiceBackend.getFaqs, one row per entry with its question and
 * answer (both HTML), under a titled toolbar with back.
 */
package com.obbevel.mygold;

import android.os.Bundle;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.common.base.Strings;
import com.obbevel.mygold.service.FaqsServiceBackend;
import com.obbevel.xiaoxiao.R;

import java.util.List;

import common.app.core.util.ApiCallback;
import common.app.core.util.ServiceFactory;
import retrofit2.Call;
import retrofit2.Response;
import shared.app.core.util.ToastUtils;

/**
 * The toolbar is set up through WebviewActivityPlus.setupToolbar, so layout activity_help must
 * hold a view with id toolbar as well as recycler_view.
 */
public class HelpActivity extends BaseActivity {
    /**
     * Created with the activity and filled only by loadFaqs; the list stays empty until a good
     * response arrives.
     */
    public final FaqAdapter adapter = new FaqAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        WebviewActivityPlus.setupToolbar(this, "帮助");
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before the request starts, so the later setList refreshes a list
        // that is already bound.
        list.setAdapter(adapter);
        // One request per onCreate; a recreated activity fetches the FAQs again.
        loadFaqs();
    }

    public void loadFaqs() {
        // Retrofit's enqueue runs the request asynchronously and hands the result to this
        // callback.
        ServiceFactory.getInstance().create(FaqsServiceBackend.class).getFaqs().enqueue(new ApiCallback<List<FaqsServiceBackend.Faq>>(this) {
            @Override
            public void onResponse(Call<List<FaqsServiceBackend.Faq>> call, Response<List<FaqsServiceBackend.Faq>> response) {
                // A non-successful status or a null body both count as failure and leave the
                // current rows as they were.
                if (response.isSuccessful() && response.body() != null) {
                    adapter.setList(response.body());
                } else {
                    ToastUtils.show(HelpActivity.this, "网络异常，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<List<FaqsServiceBackend.Faq>> call, Throwable t) {
                // A transport failure shows the same toast as a bad response, so the user sees one
                // message for both.
                ToastUtils.show(HelpActivity.this, "网络异常，请稍后再试");
            }
        });
    }

    /**
     * Static, so it holds no reference to the activity; each row is inflated from item_faq.
     */
    public static class FaqAdapter extends BaseQuickAdapter<FaqsServiceBackend.Faq, BaseViewHolder> {
        public FaqAdapter() {
            super(R.layout.item_faq);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, FaqsServiceBackend.Faq item) {
            // A null question or answer shows as empty text; Html.fromHtml turns markup such as
            // <b> into styled text.
            holder.setText(R.id.tv_question, Html.fromHtml(Strings.nullToEmpty(item.question)));
            holder.setText(R.id.tv_answer, Html.fromHtml(Strings.nullToEmpty(item.answer)));
        }
    }
}
