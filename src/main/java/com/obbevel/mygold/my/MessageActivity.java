/*
 * Shows the user's message list. onCreate inflates the binding, sets up the title bar, routes the
 * two back views through ClickDispatcher to onClick, and attaches an empty MessageAdapter. The
 * first onResume fetches the list from UsersServiceBackend and hands it to the adapter, while
 * later resumes keep the data already shown.
 */
package com.obbevel.mygold.my;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.databinding.ActivityMessageBinding;
import com.obbevel.mygold.service.UsersServiceBackend;

import common.app.core.util.ApiCallback;
import common.app.core.util.ServiceFactory;
import com.obbevel.mygold.utils.ViewClickHandler;
import com.obbevel.mygold.utils.ClickDispatcher;
import com.obbevel.mygold.utils.ViewUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class MessageActivity extends BaseActivity implements ViewClickHandler {
    public ActivityMessageBinding binding;
    public MessageAdapter adapter;
    /**
     * Cleared on the first onResume, so loadMessages runs once per activity instance, not on every
     * return to the screen.
     */
    public boolean firstLoad = true;

    @Override
    public void onClick(View v) {
        // The arrow and the text both act as back and finish the activity.
        if (v == binding.imgBack || v == binding.tvBack) {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMessageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ViewUtils.setupTitleBar(binding.titleBar);

        viewClick(binding.imgBack, binding.tvBack);

        // Starts with no data; rows appear only when the fetch succeeds.
        adapter = new MessageAdapter(null);
        binding.recyclerView.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstLoad) {
            firstLoad = false;
            loadMessages();
        }
    }

    public final void loadMessages() {
        Call<ArrayList<MessageModel>> call = ServiceFactory.getInstance().create(UsersServiceBackend.class).getMessageList();
        call.enqueue(new ApiCallback<ArrayList<MessageModel>>(this) {
            @Override
            public void onResponse(Call<ArrayList<MessageModel>> call, Response<ArrayList<MessageModel>> response) {
                // A successful response with an empty list leaves the adapter unchanged, so rows
                // already shown stay.
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList<MessageModel> data = response.body();
                    if (adapter != null && data.size() > 0) {
                        adapter.setList(data);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MessageModel>> call, Throwable t) {

            }
        });
    }

    @Override
    public void viewClick(View... views) {
        // ClickDispatcher binds each view with this activity as the handler, so taps arrive in
        // onClick.
        ClickDispatcher.setClickListener(this, views);
    }
}
