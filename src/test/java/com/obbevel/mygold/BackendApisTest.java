package com.obbevel.mygold;

import static org.junit.Assert.*;

import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.service.*;
import com.obbevel.mygold.utils.Reporter;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.*;

import backend.stub.BackendServer;
import common.app.core.util.ServiceFactory;
import retrofit2.*;

/** J18: a call of each Retrofit interface through ServiceFactory reaches the backend stand-in and gets an answer computed from it. */
@RunWith(RobolectricTestRunner.class)
public class BackendApisTest {
    final BackendServer server = TestBackend.start();
    final GoldsServiceBackend golds = api(GoldsServiceBackend.class);
    final UgcVideoServiceBackend ugc = api(UgcVideoServiceBackend.class);

    @Before
    public void login() {
        AppServer.setToken("t1-token");
    }

    static <T> T api(Class<T> c) {
        return ServiceFactory.getInstance().create(c);
    }

    static <T> T run(Call<T> call) throws IOException {
        Response<T> res = call.execute();
        assertTrue(res.toString(), res.isSuccessful());
        return res.body();
    }

    /** Rewards add golds and a message; unknown actions and packets answer errors; the device token is accepted. */
    @Test
    public void chatsAndUsers() throws IOException {
        ChatsServiceBackend chats = api(ChatsServiceBackend.class);
        int before = run(golds.getAccountInfo()).golds;
        ChatsServiceBackend.GetRewardRes reward = run(chats.getReward("video", ""));
        assertEquals(0, reward.error);
        assertEquals(before + 50, run(golds.getAccountInfo()).golds);
        assertTrue(reward.desc, reward.desc.contains("<b>50</b>金币，当前共" + (before + 50)));
        assertTrue(run(api(UsersServiceBackend.class).getMessageList()).get(0).message.contains("50金币"));
        ChatsServiceBackend.GetRewardRes unknown = run(chats.getReward("nope", ""));
        assertEquals(1, unknown.error);
        assertTrue(unknown.message.contains("nope"));

        ChatsServiceBackend.GetRedpacketRes packet = run(chats.getRedpacket("x42", false, "", "", ""));
        assertEquals("x42", packet.id);
        assertEquals(2, packet.state);
        assertEquals(1, run(chats.getRedpacket("1002", true, "", "", "")).style);
        assertEquals(2, run(chats.openRedpacket("x42", "", 0)).state);

        UsersServiceBackend.UpdateAliYuncengRequest req = new UsersServiceBackend.UpdateAliYuncengRequest();
        req.deviceToken = "dev";
        assertTrue(api(UsersServiceBackend.class).updateAliYunceng(req).execute().isSuccessful());
        AppServer.setToken("");
        assertEquals(2, run(chats.getReward("video", "")).error);
    }

    /** Withdraw lowers the balance and adds an order; an amount not offered or without login is refused. */
    @Test
    public void goldsWithdraw() throws IOException {
        int balance = run(golds.getAccountInfo()).rmb;
        GoldsServiceBackend.WithdrawConfig config = run(golds.getWithdrawConfig());
        assertEquals(balance >= 30, config.items.get(0).enable);
        GoldsServiceBackend.WithdrawResponse res = run(golds.withdraw(30, "new"));
        assertEquals(balance >= 30, res.success);
        assertEquals(res.success ? balance - 30 : balance, run(golds.getAccountInfo()).rmb);
        if (res.success) {
            assertEquals(-30, run(golds.getOrders(0, 1)).get(0).amount);
            assertEquals("withdraw", run(golds.getOrdersV2(0, 5, "withdraw")).orders.get(0).action);
        }
        assertTrue(run(golds.withdraw(7, "")).message.contains("0.07"));
        AppServer.setToken("");
        assertTrue(run(golds.withdraw(30, "")).requireLogin);
    }

    /** FAQs come from the seed; the timer info follows the scene bits and the account's golds. */
    @Test
    public void faqsAndTimer() throws IOException {
        assertEquals("金币怎么获得？", run(api(FaqsServiceBackend.class).getFaqs()).get(0).question);
        int g = run(golds.getAccountInfo()).golds;
        ReadTimerBackend.VideoHomeInfoRes info = run(api(ReadTimerBackend.class).getVideoHomeInfo("5"));
        assertEquals("5", info.tag);
        assertTrue(info.showSign && info.showTasks);
        assertFalse(info.showWithdraw);
        assertEquals(g / 1000 + 1, info.level);
    }

    /** Uploads, videos, profile edits, follows and likes change what the profile calls answer. */
    @Test
    public void ugcVideo() throws IOException {
        assertEquals("video/mp4", run(ugc.getUploadPath("mp4")).contentType);
        assertEquals(2, run(ugc.getUploadPathV2(1, "png,jpg")).size());
        int videos = Integer.parseInt(run(ugc.getProfile("10001")).video);
        UgcVideoServiceBackend.CreateVideoReq req = new UgcVideoServiceBackend.CreateVideoReq();
        req.md5 = "t1md5";
        req.title = "t";
        assertEquals("t1md5", run(ugc.createVideo(req)).vid);
        assertEquals(videos + 1, Integer.parseInt(run(ugc.getProfile("10001")).video));
        run(ugc.delPost("t1md5"));
        assertEquals(videos, Integer.parseInt(run(ugc.getProfile("10001")).video));

        run(ugc.unFollow("20003", "", "", 0));
        int followers = Integer.parseInt(run(ugc.getProfile("20003")).follower);
        run(ugc.follow("20003", "", "", 0));
        UgcVideoServiceBackend.GetProfileRes p = run(ugc.getProfile("20003"));
        assertEquals(followers + 1, Integer.parseInt(p.follower));
        assertEquals(1, p.state);
        assertEquals(1, run(ugc.getUserList("10001", 0, 10, 0)).stream().filter(u -> "20003".equals(u.uid)).count());
        run(ugc.unFollow("20003", "", "", 0));

        run(ugc.unLike("v20001a", "", 0));
        int stars = Integer.parseInt(run(ugc.getProfile("20001")).stars);
        run(ugc.like("v20001a", "", 0));
        assertEquals(stars + 1, Integer.parseInt(run(ugc.getProfile("20001")).stars));
        run(ugc.unLike("v20001a", "", 0));

        String nick = run(ugc.userinfo()).author;
        assertEquals("t1", run(ugc.editauthor("t1")).author);
        assertEquals(1, run(ugc.editdesc(" ")).code);
        run(ugc.editauthor(nick));
        String url = run(ugc.getImgUploadPath("png")).url;
        assertEquals(url, run(ugc.editavatar()).avatar);
        assertEquals(1, run(ugc.editidcard("t1none")).code);
        run(ugc.getUploadIdcard("jpg", "front"));
        assertEquals(0, run(ugc.editidcard("front")).code);
        assertEquals(0, run(ugc.commitidcard()).code);
        assertEquals(0, run(ugc.checkwithdraw()).code);
    }

    /** A batch sent to the report endpoint is kept by the backend. */
    @Test
    public void reportBatch() throws IOException {
        Map<String, Object> record = new HashMap<>();
        record.put("source", "BackendApisTest");
        record.put("action", "t1-send");
        assertTrue(api(Reporter.ReportService.class).send(Collections.singletonList(record)).execute().isSuccessful());
        assertTrue(server.reports().stream().anyMatch(r -> "t1-send".equals(r.get("action"))));
    }
}
