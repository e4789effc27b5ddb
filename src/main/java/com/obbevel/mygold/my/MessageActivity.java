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

import g.v.a.b1.RequestCallback;
import g.v.a.b1.ServiceManager;
import g.v.a.b1.ViewClickHandler;
import g.v.a.b1.ClickDispatcher;
import g.v.a.b1.ViewUtils;

import java.util.ArrayList;

import n.b_2;
import n.l_2;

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
        b_2<ArrayList<MessageModel>> call = ServiceManager.getInstance().create(UsersServiceBackend.class).getMessageList();
        call.c(new RequestCallback<ArrayList<MessageModel>>(this) {
            @Override
            public void onResponse(b_2<ArrayList<MessageModel>> call, l_2<ArrayList<MessageModel>> response) {
                // A successful response with an empty list leaves the adapter unchanged, so rows
                // already shown stay.
                if (response.c() && response.a() != null) {
                    ArrayList<MessageModel> data = response.a();
                    if (adapter != null && data.size() > 0) {
                        adapter.setList(data);
                    }
                }
            }

            @Override
            public void onFailure(b_2<ArrayList<MessageModel>> call, Throwable t) {

            }
        });
    }

    @Override
    public void viewClick(View... view) {
        // ClickDispatcher binds each view with this activity as the handler, so taps arrive in
        // onClick.
        ClickDispatcher.bindClicks(this, view);
    }
}
