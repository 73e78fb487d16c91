package com.evbelia.mobiledroid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evbelia.mobiledroid.data.services.system.JanusServiceWrapper;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.mvvm.ui.calls.VideoCallActivity;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * Job 11, the video call: signed in on the softphone (DEVICE mode, registered on the stand-in's
 * Janus gateway), alice video-calls her buddy bob from his menu; bob's phone answers with video,
 * alice's video screen shows it, and her hang-up ends the call for bob too.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {

    /** Bob's answer: audio and video both ways. */
    private static final String BOB_ANSWER = "v=0\r\no=- 7 1 IN IP4 127.0.0.1\r\ns=bob\r\nt=0 0\r\n"
            + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\nc=IN IP4 0.0.0.0\r\na=mid:0\r\na=sendrecv\r\na=rtpmap:111 opus/48000/2\r\na=msid:bob bob-audio\r\n"
            + "m=video 9 UDP/TLS/RTP/SAVPF 96\r\nc=IN IP4 0.0.0.0\r\na=mid:1\r\na=sendrecv\r\na=rtpmap:96 VP8/90000\r\na=msid:bob bob-video\r\n";

    @ClassRule
    public static final TestRule server = AppHost.server();

    @Test
    public void videoCallToBuddyShowsHisVideoAndHangUpEndsIt() throws Exception {
        try (CstaPeer bob = CstaPeer.signIn("bob", "secret", "Audio|Video|Im");
             JanusPeer bobPhone = JanusPeer.register("bob", "sip-1002")) {
            bob.send("<AssignDevice mode=\"phone\"><deviceID type=\"device\">1002</deviceID></AssignDevice>");
            frontCamera();

            AppHost host = new AppHost();
            host.signIn("alice", "secret");
            host.runUntil(() -> JanusServiceWrapper.getAttached() && host.texts().contains("Bob Baker"), 30_000);

            // Bob's menu, then the video icon of his business number
            ListView buddies = host.top().findViewById(R.id.buddiesListView);
            int row = 0;
            while (!((ContactMX) buddies.getAdapter().getItem(row)).getDisplayName().equals("Bob Baker")) {
                row++;
            }
            buddies.getOnItemLongClickListener().onItemLongClick(buddies, buddies.getChildAt(row), row, row);
            host.run(100);
            View video = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.item_context_menu_call_video);
            video.performClick();
            host.runUntil(() -> host.top() instanceof VideoCallActivity, 10_000);

            // Bob's phone rings; he answers on his softphone with video
            host.runUntil(() -> bob.find(f -> f.startsWith("<DeliveredEvent")) != null, 10_000);
            String leg = bob.find(f -> f.startsWith("<DeliveredEvent")).replaceFirst("(?s).*?<callID>([^<]*)</callID>.*", "$1");
            // he answers once alice's phone has taken in the ringing: her call's line has its call id
            Map<PhoneLineId, ?> lines = PhoneLineManager.getInstance().getLineSessions();
            host.runUntil(() -> {
                synchronized (lines) {
                    return !lines.isEmpty() && lines.keySet().stream().noneMatch(PhoneLineId::isEmpty);
                }
            }, 10_000);
            bob.send("<AnswerCall><callToBeAnswered><callID>" + leg + "</callID><deviceID>1002</deviceID></callToBeAnswered></AnswerCall>");
            host.runUntil(() -> bobPhone.find("incomingcall") != null, 10_000);
            assertTrue(bobPhone.find("incomingcall").getJSONObject("jsep").getString("sdp").contains("m=video"));
            bobPhone.message(new JSONObject().put("request", "accept"),
                    new JSONObject().put("type", "answer").put("sdp", BOB_ANSWER));

            // Alice sees bob's video: the profile cover goes, her own preview shows
            host.runUntil(() -> host.top() instanceof VideoCallActivity
                    && host.top().findViewById(R.id.callVideoProfile).getVisibility() == View.GONE
                    && host.top().findViewById(R.id.local_view).getVisibility() == View.VISIBLE, 15_000);
            VideoCallActivity screen = (VideoCallActivity) host.top();
            assertTrue(host.texts().contains(screen.getString(R.string.turn_video_off)));

            // She stops sending her video: her preview goes, the button offers video again
            screen.findViewById(R.id.buttonToggleVideo).performClick();
            host.runUntil(() -> screen.findViewById(R.id.local_view).getVisibility() == View.GONE
                    && host.texts().contains(screen.getString(R.string.turn_video_on)), 10_000);

            screen.findViewById(R.id.buttonHangUp).performClick();
            host.runUntil(screen::isFinishing, 10_000);
            host.runUntil(() -> bob.find(f -> f.startsWith("<ConnectionClearedEvent")) != null
                    && bobPhone.find("hangup") != null, 10_000);
        }
    }

    /** The device has a front camera (Robolectric's has none). */
    static void frontCamera() throws Exception {
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("1", front);
    }

    /** The first visible view with the id under the root (list rows included). */
    static View find(View root, int id) {
        if (root.getId() == id && root.getVisibility() == View.VISIBLE) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
