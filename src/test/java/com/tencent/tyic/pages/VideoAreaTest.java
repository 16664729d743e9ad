/*
 * Checks the video area that the page's layout messages drive. The strip holds one tile per layout
 * item, with the teacher first, and the local user's tile is bound to the engine's local view.
 * Voice-volume events feed each tile's status bar. Taps on the local tile toggle camera and mic
 * and send reports to the page. A main area can hold a remote sub-stream, or the teacher's video
 * in place of the board. The helpers find tiles and the main area by walking child views.
 */
package com.tencent.tyic.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.tyic.R;
import com.tencent.tyic.core.ClassroomStatus;
import com.tencent.tyic.widgets.video.BaseVideoContainer;
import com.tencent.tyic.widgets.video.HorizontalVideoContainer;
import com.tencent.tyic.widgets.video.LiveVideoSubStreamView;
import com.tencent.tyic.widgets.video.LiveVideoSubView;
import com.tencent.tyic.widgets.video.SubVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoAreaTest extends ClassroomTestBase {

  private ViewGroup strip() {
    return activity.findViewById(R.id.ll_teacher_video_container);
  }

  /**
   * Searches the strip by user id and returns null when no tile matches, which tests use to show
   * that a tile is gone.
   */
  private SubVideoView tile(String userId) {
    for (int i = 0; i < strip().getChildCount(); i++) {
      SubVideoView tile = (SubVideoView) strip().getChildAt(i);
      if (userId.equals(tile.getUserId())) {
        return tile;
      }
    }
    return null;
  }

  /**
   * The first LiveVideoSubStreamView child of the root, or null when nothing is shown in the main
   * area.
   */
  private LiveVideoSubStreamView mainArea() {
    ViewGroup root = activity.findViewById(R.id.fl_in_class_root_view);
    for (int i = 0; i < root.getChildCount(); i++) {
      if (root.getChildAt(i) instanceof LiveVideoSubStreamView) {
        return (LiveVideoSubStreamView) root.getChildAt(i);
      }
    }
    return null;
  }

  private static ConstraintLayout.LayoutParams constraints(View view) {
    return (ConstraintLayout.LayoutParams) view.getLayoutParams();
  }

  /**
   * The mic icon is child 0 of the status bar, and the resource it was created from tells mic_on
   * from mic_off.
   */
  private static int micIcon(SubVideoView tile) {
    ImageView mic = (ImageView) tile.getUserStatusBar().getChildAt(0);
    return shadowOf(mic.getDrawable()).getCreatedFromResId();
  }

  private static int volume(SubVideoView tile) {
    return ((ProgressBar) tile.getUserStatusBar().getChildAt(1)).getProgress();
  }

  /**
   * Each argument has the form user=volume, so s3=20 becomes a volume info for s3 with 20. All of
   * them go out as one onUserVoiceVolume event with total volume 0.
   */
  private static void voices(String... userVolume) {
    ArrayList<TRTCCloudDef.TRTCVolumeInfo> list = new ArrayList<>();
    for (String uv : userVolume) {
      TRTCCloudDef.TRTCVolumeInfo info = new TRTCCloudDef.TRTCVolumeInfo();
      info.userId = uv.split("=")[0];
      info.volume = Integer.parseInt(uv.split("=")[1]);
      list.add(info);
    }
    engineEvents().onUserVoiceVolume(list, 0);
  }

  @Test
  public void videoStripFollowsLayoutAndOwnTileControlsDevices() throws Exception {
    open(loginExtras());
    enter();
    send("tic", "registReport", "{'reportfunc':'page.report'}");

    // Teacher t1 is listed second yet must take the first slot. s1 is the local user, so its
    // tile's video view becomes the engine's local view and audio starts.
    send("tic", "updateTRTCLayout", "{'layoutItems':[{'userId':'s2','role':'student'},"
        + "{'userId':'t1','role':'teacher'},{'userId':'s1','role':'student'}]}");
    assertEquals("t1", ((SubVideoView) strip().getChildAt(0)).getUserId());
    SubVideoView own = tile("s1");
    assertSame(own.getTxCloudVideoView(), engine("localView"));
    assertTrue(engine("audioStarted"));

    // A new list replaces the strip: s2 is dropped and s3 is added as a remote tile, leaving three
    // tiles.
    send("tic", "updateTRTCLayout", "{'layoutItems':[{'userId':'t1','role':'teacher'},"
        + "{'userId':'s1','role':'student'},{'userId':'s3','role':'student'}]}");
    assertEquals(3, strip().getChildCount());
    assertNull(tile("s2"));
    assertTrue(tile("s3") instanceof LiveVideoSubView);

    // The second event carries only s3 with -1, which switches its icon to mic off. t1 keeps its
    // earlier 40 as progress, with mic on.
    voices("t1=40", "s3=20", "s1=60");
    voices("s3=-1");
    assertEquals(40, volume(tile("t1")));
    assertEquals(R.mipmap.mic_on, micIcon(tile("t1")));
    assertEquals(R.mipmap.mic_off, micIcon(tile("s3")));

    // A tap on the local video shows the operation bar. Camera off clears the local view and
    // reports disable_camera. Mic off stops audio and switches the local icon.
    own.findViewById(R.id.tx_video_view).performClick();
    assertEquals(View.VISIBLE, own.findViewById(R.id.ll_operation).getVisibility());
    own.findViewById(R.id.iv_operation_camera).performClick();
    List<String> scripts = idle();
    assertFalse(ClassroomStatus.getInstance().isCamera());
    assertNull(engine("localView"));
    JSONObject report = call(scripts, "page.report").getJSONObject("params");
    assertEquals("disable_camera", report.getString("action"));
    own.findViewById(R.id.iv_operation_mic).performClick();
    idle();
    assertFalse(ClassroomStatus.getInstance().isMic());
    assertFalse(engine("audioStarted"));
    assertEquals(R.mipmap.mic_off, micIcon(own));

    // Granted again, then every permission withdrawn: remote tiles go and own devices stop.
    send("tic", "updateTRTCLayout", "{'layoutItems':[{'userId':'t1','role':'teacher'},"
        + "{'userId':'s1','role':'student'},{'userId':'s3','role':'student'}]}");
    assertTrue(engine("audioStarted"));
    // An empty list removes the remote tiles and stops the local audio and video.
    send("tic", "updateTRTCLayout", "{'layoutItems':[]}");
    assertNull(tile("s3"));
    assertFalse(engine("audioStarted"));
    assertNull(engine("localView"));
  }

  @Test
  public void tilesAddedBeforeTheFirstMeasureGetTheirSize() {
    open(loginExtras());
    View page = activity.getLayoutInflater().inflate(R.layout.fragment_in_class_layout, null);
    BaseVideoContainer column = page.findViewById(R.id.living_video_container);
    LiveVideoSubView inColumn = new LiveVideoSubView(activity);
    // Both containers get a tile before they are ever measured. An exact 400 by 300 measure must
    // then give the column's tile the full 300 height and the row's tile the full 400 width.
    column.addSubView(inColumn);
    HorizontalVideoContainer row = new HorizontalVideoContainer(activity);
    LiveVideoSubView inRow = new LiveVideoSubView(activity);
    row.addSubView(inRow);

    int width = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
    int height = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
    column.measure(width, height);
    row.measure(width, height);
    assertEquals(300, inColumn.getMeasuredHeight());
    assertEquals(400, inRow.getMeasuredWidth());
  }

  @Test
  public void subStreamAndTeacherVideoTakeTheMainArea() {
    open(loginExtras());
    enter();
    send("tic", "updateTRTCLayout", "{'layoutItems':[{'userId':'t1','role':'teacher'}]}");
    // statusLHRatio 0.1 puts the guideline at 10 percent. trtcAreaLWRatio 0.3 leaves the main area
    // 1 - 0.3 = 0.7 of the width and 1 - 0.1 = 0.9 of the height.
    send("tic", "initWindowLayoutInfo", "{'statusLHRatio':0.1,'trtcAreaLWRatio':0.3}");
    SubVideoView teacher = tile("t1");

    send("trtc", "startRemoteSubStreamView", "{'userId':'t1'}");
    LiveVideoSubStreamView sub = mainArea();
    assertEquals(0.7f, constraints(sub).matchConstraintPercentWidth, 1e-6);
    assertEquals(0.9f, constraints(sub).matchConstraintPercentHeight, 1e-6);
    Map<String, ?> subStreamViews = engine("remoteSubStreamViews");
    assertSame(sub.getTxCloudVideoView(), subStreamViews.get("t1"));
    // Fullscreen switches the width to 1, and a second tap switches it back to 0.7.
    sub.findViewById(R.id.iv_fullscreen).performClick();
    assertEquals(1f, constraints(sub).matchConstraintPercentWidth, 1e-6);
    sub.findViewById(R.id.iv_fullscreen).performClick();
    assertEquals(0.7f, constraints(sub).matchConstraintPercentWidth, 1e-6);
    assertEquals(0.1f, constraints(activity.findViewById(R.id.guideline)).guidePercent, 1e-6);

    // Stopping removes the main area and the engine's map entry for t1. The map read earlier is
    // live, so it shows the removal.
    send("trtc", "stopRemoteSubStreamView", "{'userId':'t1'}");
    assertNull(mainArea());
    assertFalse(subStreamViews.containsKey("t1"));

    // showVideoToMain moves the teacher's tile object itself into the main area, and
    // showBoardToMain returns the same object to the first slot of the strip.
    send("tic", "showVideoToMain", "{}");
    assertSame(teacher, mainArea().getVideoView());
    assertNull(tile("t1"));
    send("tic", "showBoardToMain", "{}");
    assertNull(mainArea());
    assertSame(teacher, strip().getChildAt(0));
  }
}
