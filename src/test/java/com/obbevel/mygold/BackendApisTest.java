package com.obbevel.mygold;

import static org.junit.Assert.*;

import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.service.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import common.app.core.util.ServiceFactory;
import retrofit2.*;

/** Each declared call of the Retrofit interfaces, made through ServiceFactory, reaches the backend stand-in and parses into the app's types. */
@RunWith(RobolectricTestRunner.class)
public class BackendApisTest {
    @Before
    public void login() {
        TestBackend.start();
        AppServer.setToken("t1-token");
    }

    static <T> T api(Class<T> c) {
        return ServiceFactory.getInstance().create(c);
    }

    /**
     * A failed response fails with its toString as the message; the body may still be null on
     * success.
     */
    static <T> T run(Call<T> call) throws IOException {
        Response<T> res = call.execute();
        assertTrue(res.toString(), res.isSuccessful());
        return res.body();
    }

    @Test
    public void everyCallIsAnsweredFromItsInput() throws IOException {
        ChatsServiceBackend chats = api(ChatsServiceBackend.class);
        assertEquals("x42", run(chats.getRedpacket("x42", false, "", "", "")).id);
        assertNotNull(run(chats.openRedpacket("x42", "", 0)));
        assertTrue(run(chats.getReward("nope", "")).message.contains("nope"));
        UsersServiceBackend users = api(UsersServiceBackend.class);
        assertNotNull(run(users.getMessageList()));
        run(users.updateAliYunceng(new UsersServiceBackend.UpdateAliYuncengRequest()));
        assertEquals("5", run(api(ReadTimerBackend.class).getVideoHomeInfo("5")).tag);
        assertNotNull(run(api(AppServerBackend.class).getConfig()));
        run(api(AppServerBackend.class).getConfigIpv4());
        assertFalse(run(api(FaqsServiceBackend.class).getFaqs()).isEmpty());

        GoldsServiceBackend golds = api(GoldsServiceBackend.class);
        assertNotNull(run(golds.getAccountInfo()));
        assertNotNull(run(golds.getOrders(0, 1)));
        assertNotNull(run(golds.getOrdersV2(0, 5, "withdraw")).orders);
        assertNotNull(run(golds.getWithdrawConfig()).items);
        // Withdrawing 7 gives a message with 0.07, the amount divided by 100.
        assertTrue(run(golds.withdraw(7, "")).message.contains("0.07"));

        UgcVideoServiceBackend ugc = api(UgcVideoServiceBackend.class);
        assertEquals("video/mp4", run(ugc.getUploadPath("mp4")).contentType);
        assertEquals(2, run(ugc.getUploadPathV2(1, "png,jpg")).size());
        // The path from the upload call must come back as the avatar once the edit is made; the
        // idcard front side works the same way.
        String avatar = run(ugc.getImgUploadPath("png")).url;
        assertEquals(avatar, run(ugc.editavatar()).avatar);
        String side = run(ugc.getUploadIdcard("jpg", "front")).url;
        assertEquals(side, run(ugc.editidcard("front")).avatar);
        assertEquals(0, run(ugc.commitidcard()).code);
        assertEquals(0, run(ugc.checkwithdraw()).code);
        UgcVideoServiceBackend.CreateVideoReq req = new UgcVideoServiceBackend.CreateVideoReq();
        req.md5 = "t1md5";
        assertEquals("t1md5", run(ugc.createVideo(req)).vid);
        run(ugc.delPost("t1md5"));
        // The nickname is saved first and restored at the end, so later calls see the original
        // author.
        String nick = run(ugc.userinfo()).author;
        assertEquals("t1", run(ugc.editauthor("t1")).author);
        assertEquals("d1", run(ugc.editdesc("d1")).author);
        run(ugc.editauthor(nick));
        run(ugc.follow("20003", "", "", 0));
        // After follow, the profile's state is 1; unFollow then undoes it.
        assertEquals(1, run(ugc.getProfile("20003")).state);
        run(ugc.unFollow("20003", "", "", 0));
        run(ugc.like("v20001a", "", 0));
        run(ugc.unLike("v20001a", "", 0));
        // A page size of 1 allows at most one user.
        assertTrue(run(ugc.getUserList("10001", 0, 1, 0)).size() <= 1);
    }
}
