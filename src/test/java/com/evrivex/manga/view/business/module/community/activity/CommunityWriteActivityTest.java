/*
 * Robolectric tests of CommunityWriteActivity, the screen for writing a new post. `open` always
 * saves a signed-in user and keeps the controller, so a test can later pause, stop, restart and
 * resume the same screen. The helpers type into fields, tap views, read the latest dialog or
 * toast, add a video link through its dialog and write small PNG files. `takePhoto` plays the
 * camera's part, and `uploaded` checks upload progress. The server rule keeps posted topics and
 * uploads in its store, and fail/recover force errors on one path at a time.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.launch.StandInServerRule;
import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.module.community.to.PostItem;
import com.evrivex.manga.view.business.module.preference.PreferenceKeys;
import com.evrivex.manga.view.business.utils.PreferenceUtil;
import com.evrivex.manga.view.usertools.api.ApiCallback;
import com.evrivex.manga.view.usertools.api.ApiClient;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.util.UserInfoUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.server.Store;

import static com.evrivex.manga.launch.StandInServerRule.waitFor;
import static com.evrivex.manga.national.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityWriteActivityTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();
    /**
     * Kept so the album test can stop the composer while other screens run and bring the same
     * instance back.
     */
    private ActivityController<CommunityWriteActivity> controller;
    private CommunityWriteActivity write;

    private void open(String groupBy, String groupTitle) {
        UserInfoEntity ann = new UserInfoEntity();
        ann.setEmail("ann@example.com");
        UserInfoUtil.saveUserInfo(RuntimeEnvironment.getApplication(), ann);
        controller = Robolectric.buildActivity(CommunityWriteActivity.class, new Intent().putExtra("language", "en")
                .putExtra("communityGroupBy", groupBy).putExtra("groupTitle", groupTitle)).setup();
        write = controller.get();
    }

    private static String textOf(View view) {
        return ((TextView) view).getText().toString();
    }

    private String text(int id) {
        return textOf(write.findViewById(id));
    }

    private void type(int id, String text) {
        ((EditText) write.findViewById(id)).setText(text);
    }

    private void click(int id) {
        write.findViewById(id).performClick();
    }

    private static View dialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns a view inside the photo grid cell at the given child position.
     */
    private View cell(int position, int id) {
        return write.photoGrid.getChildAt(position).findViewById(id);
    }

    /**
     * Opens the video dialog, enters the URL and taps the add button in the latest dialog.
     */
    private void link(String url) {
        click(btn_video);
        write.linkEdit.setText(url);
        dialog(community_btn_add_link).performClick();
    }

    /**
     * Writes a 40x30 PNG, creating missing folders, then appends `padding` zero bytes so the file
     * grows while the image stays the same; 6 * 1024 * 1024 bytes of padding makes the file too
     * large to upload.
     */
    private static void png(File file, int padding) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.write(new byte[padding]);
        }
    }

    /**
     * Opens the picture panel and waits until the grid has laid out at least one cell.
     */
    private void showPictures() throws Exception {
        click(btn_photochose);
        waitFor(() -> write.photoGrid.getChildCount() > 0, 5000);
    }

    /**
     * Taps the last cell, which is the one used to add a picture, and picks the first dialog item,
     * which starts the camera. The PNG is written to the EXTRA_OUTPUT path the screen asked for,
     * and the camera's OK result is then delivered to the screen.
     */
    private void takePhoto(int padding) throws Exception {
        cell(write.photoGrid.getChildCount() - 1, bbs_pictrue).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(write).getNextStartedActivity();
        png(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), padding);
        shadowOf(write).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /**
     * Checks the picture count and only the last picture's upload flag; for a count of 0 the list
     * only needs to be empty.
     */
    private boolean uploaded(int count) {
        List<PostItem> list = write.postAdapter.getPictures();
        return list.size() == count && (count == 0 || list.get(count - 1).isUploaded());
    }

    private void back() {
        // Calls onKeyDown directly, so the screen's own back handling runs without the dispatch
        // path.
        write.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void lengthsAreLimitedEmptyContentAndQuickSecondPostAreRefused() {
        open("community", null);
        type(et_bbs_messagetitle, "t".repeat(60));
        type(et_bbs_messagecontext, "c".repeat(1100));
        // Input is cut to limits: 60 characters become 50 in the title and 1100 become 1000 in the
        // content.
        assertEquals(50, text(et_bbs_messagetitle).length());
        assertEquals(1000, text(et_bbs_messagecontext).length());
        // Spaces alone count as empty content.
        type(et_bbs_messagecontext, "   ");
        click(bbscommuntiyPostHttp);
        assertEquals("Please write something first", toast());
        // A previous post 30 seconds ago is still too recent, so the required gap is longer than
        // that.
        PreferenceUtil.put(write, PreferenceKeys.communityPostTimeKey, System.currentTimeMillis() - 30000);
        type(et_bbs_messagecontext, "again");
        click(bbscommuntiyPostHttp);
        assertEquals("Please wait a moment before posting again", toast());
    }

    @Test
    public void postSendsGroupVideoAndPictureClosesAndIsListed() throws Exception {
        open("group", "mangarec");
        type(et_bbs_messagetitle, "Hello");
        type(et_bbs_messagecontext, "Look [e01]");
        link("https://video.example/watch?v=abc123");
        // videoState becomes 1 once the link is recognised.
        waitFor(() -> write.videoState == 1, 5000);
        // A second tap on the video button shows the video preview frame instead of the dialog.
        click(btn_video);
        assertTrue(write.findViewById(frame_video_pictrue).isShown());
        assertEquals("0:0345", text(community_video_time));
        showPictures();
        takePhoto(0);
        waitFor(() -> uploaded(1), 5000);
        click(bbscommuntiyPostHttp);
        waitFor(write::isFinishing, 5000);
        assertEquals("Posted", toast());
        List<Store.Topic> topics = server.server().getStore().topics;
        Store.Topic topic = topics.get(topics.size() - 1);
        // All stored fields are joined so one assertion checks title, content, group, author,
        // video link and time.
        assertEquals("Hello|Look [e01]|mangarec|ann@example.com|https://video.example/watch?v=abc123|0:0345",
                topic.title + "|" + topic.content + "|" + topic.group + "|" + topic.email + "|" + topic.youtubeUrl
                        + "|" + topic.youtubeTime);
        assertTrue(topic.youtubeThumbnailUrl.contains("video-abc123"));
        // The part of the image URL after "/images/" must be a key of the server's uploads, so the
        // post refers to a picture that was actually uploaded.
        assertTrue(server.server().getStore().uploads.containsKey(topic.imageUrls.get(0).split("/images/")[1]));
        final String[] first = new String[1];
        // Fetching page 1 of the list must give the new topic first.
        ApiClient.getInstance().getCommunityList(write, "en", 1, new ApiCallback() {
            public void onSuccess(CommunityJsonTO all) {
                first[0] = all.getChild().get(0).getTopicId();
            }

            public void onFailure() {
            }
        });
        waitFor(() -> topic.topicId.equals(first[0]), 5000);
    }

    @Test
    public void emojiPagesWithDotsAddCodeAsPictureAndDeleteTheLast() throws Exception {
        open("community", null);
        click(btn_face);
        waitFor(() -> write.emojiChooseView.isShown(), 5000);
        // The emoji panel has two pages.
        assertEquals(2, write.emojiPager.getAdapter().getCount());
        GridView page = (GridView) write.emojiPanel.getPageViews().get(0);
        page.performItemClick(null, 0, 0);
        page.performItemClick(null, 3, 3);
        EditText content = (EditText) write.findViewById(et_bbs_messagecontext);
        assertEquals("[e01][e04]", content.getText().toString());
        // Each inserted code is five characters and carries one ImageSpan, so the ten characters
        // hold two spans.
        assertEquals(2, content.getText().getSpans(0, 10, ImageSpan.class).length);
        // Item 20 deletes, and it removes the whole last code, not one character.
        page.performItemClick(null, 20, 20);
        assertEquals("[e01]", content.getText().toString());
        // The current page's dot uses xindian_lan and the others use lanbai; switching pages moves
        // that drawable.
        assertEquals(R.drawable.xindian_lan, dot(0));
        write.emojiPager.setCurrentItem(1);
        assertEquals(R.drawable.lanbai, dot(0));
        assertEquals(R.drawable.xindian_lan, dot(1));
    }

    private int dot(int index) {
        // Returns the resource the dot's background drawable was created from.
        return shadowOf(write.emojiImages.get(index).getBackground()).getCreatedFromResId();
    }

    @Test
    public void groupPopupSwapsTheChosenGroupButTheBugGroupStays() {
        open("group", "mangarec");
        assertEquals("Manga recommendation", text(community_group_all_one));
        click(community_group_all_one);
        // The popup lists the other groups, leaving out the current one.
        assertEquals("[Manga discussion, Original and fan work, Off topic]", write.popupAdapter.getItems().toString());
        ((ListView) write.popupWindow.getContentView().findViewById(listView)).performItemClick(null, 2, 2);
        assertEquals("Off topic", text(community_group_all_one));
        open("group", "bug");
        assertEquals("Bugs and advice", text(community_group_all_one));
        click(community_group_all_one);
        // The bug group keeps its choice: tapping it creates no popup at all.
        assertNull(write.popupWindow);
    }

    @Test
    public void wrongOrUnknownVideoLinksAreRefusedAndDeleteDropsIt() throws Exception {
        open("community", null);
        // A link without the expected form and one whose video is unknown both show the same
        // message and leave videoState at 0.
        for (String url : new String[]{"https://video.example/abc123", "https://video.example/watch?v=nope"}) {
            link(url);
            waitFor(() -> "This link is not a video link we know".equals(textOf(write.wrongLinkText)), 5000);
            assertEquals(0, write.videoState);
        }
        link("https://video.example/watch?v=xyz789");
        waitFor(() -> write.videoState == 1, 5000);
        // The duration is kept as the raw string.
        assertEquals("123456", write.videoDuration);
        click(deleteImg);
        // Deleting the video returns videoState to 0.
        assertEquals(0, write.videoState);
    }

    @Test
    public void albumPicturesUploadPostWaitsAndBackSavesDraft() throws Exception {
        File store = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Four files in two folders give two albums in the public pictures directory.
        for (String name : new String[]{"Holiday/a.png", "Holiday/b.jpg", "Holiday/c.png", "Scans/d.png"}) {
            png(new File(store, name), 0);
        }
        open("community", null);
        type(et_bbs_messagecontext, "Pictures");
        showPictures();
        cell(0, bbs_pictrue).performClick();
        // With no pictures yet, cell 0 is the add cell; the second dialog item opens the album
        // list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Stops the composer as it would be stopped while another screen covers it.
        controller.pause().stop();
        PictrueListActivity list = Robolectric.buildActivity(PictrueListActivity.class,
                shadowOf(write).getNextStartedActivity()).setup().get();
        // The first album is the folder with three files, and the list holds two albums in all.
        assertEquals("Holiday 2", list.pictures.get(0).getBucketName() + " " + list.pictures.size());
        ((GridView) list.findViewById(gridview)).performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        PictrueDetailShowActivity detail = Robolectric.buildActivity(PictrueDetailShowActivity.class, open).setup().get();
        GridView pictures = (GridView) detail.findViewById(gridview);
        pictures.performItemClick(null, 0, 0);
        pictures.performItemClick(null, 2, 2);
        // Two pictures are chosen, and 8 is the most the post can hold.
        assertEquals("OK (2/8)", textOf(detail.okButton));
        server.server().fail("/usertools/image/upload");
        detail.okButton.performClick();
        // With uploads failing, OK still closes the picture screen with result 1002, which is
        // passed on to the album list.
        assertEquals(1002, shadowOf(detail).getResultCode());
        shadowOf(list).receiveResult(open, 1002, null);
        controller.restart().resume();
        // After the composer comes back, it shows three cells, two pictures plus the add cell, and
        // cell 1 offers a retry.
        waitFor(() -> write.photoGrid.getChildCount() == 3 && "Failed, tap to retry".equals(textOf(cell(1, bbsload_loading))), 5000);
        assertEquals("2", text(community_write_selectimgnumber));
        click(bbscommuntiyPostHttp);
        // Posting is refused while any picture is not uploaded.
        assertEquals("Pictures are still uploading", toast());
        server.server().recover();
        // After recover, tapping the failed picture's cell retries its upload.
        cell(0, bbs_pictrue).performClick();
        waitFor(() -> uploaded(2) && write.postAdapter.getPictures().get(0).isUploaded(), 5000);
        back();
        assertEquals("Leave this post?", textOf(dialog(alertDialogTitle)));
        dialog(alertDialogYes).performClick();
        assertEquals(1002, shadowOf(write).getResultCode());
        String draft = null;
        // Keeps the last key that starts with "draft_"; the draft saved on leaving must hold both
        // pictures.
        for (String key : write.getSharedPreferences(PreferenceKeys.PREFS_NAME, Context.MODE_PRIVATE).getAll().keySet()) {
            draft = key.startsWith("draft_") ? key : draft;
        }
        assertEquals(2, ((List<?>) PreferenceUtil.getObject(write, draft, null)).size());
    }

    @Test
    public void addCellHiddenAtEightPicturesShowsAgainWhenReused() {
        open("community", null);
        List<PostItem> pictures = write.postAdapter.getPictures();
        FrameLayout grid = new FrameLayout(write);
        // Eight pictures marked as started fill the post; one view each goes into the parent
        // passed to getView.
        for (int i = 0; i < 8; i++) {
            PostItem picture = new PostItem();
            picture.setUploadStarted(true);
            pictures.add(picture);
            grid.addView(new View(write));
        }
        View cell = write.postAdapter.getView(8, null, grid);
        // At eight pictures the add cell hides its picture.
        assertEquals(View.GONE, cell.findViewById(bbs_pictures_show).getVisibility());
        pictures.remove(7);
        grid.removeViewAt(7);
        // Reusing the same cell view for position 7 must show it again, so a recycled cell does
        // not keep the hidden state.
        write.postAdapter.getView(7, cell, grid);
        assertEquals(View.VISIBLE, cell.findViewById(bbs_pictures_show).getVisibility());
    }

    @Test
    public void tooLargePhotoIsDroppedWithWarningAndDeleteRemoves() throws Exception {
        open("community", null);
        showPictures();
        takePhoto(0);
        waitFor(() -> uploaded(1), 5000);
        takePhoto(6 * 1024 * 1024);
        // A too-large photo is dropped with a toast and is not added to the list.
        waitFor(() -> "The picture is too large to upload".equals(toast()), 5000);
        cell(0, deleteImg).performClick();
        // Deleting the only picture empties the list and hides the picture chooser.
        waitFor(() -> uploaded(0), 5000);
        assertFalse(write.findViewById(bbs_writes_choosepictrue).isShown());
    }

    @Test
    public void backClosesEmptyScreenAtOnceAndAsksWhenWorkIsUnsent() throws Exception {
        open("community", null);
        back();
        // With nothing written, back closes the screen at once with result 1002.
        assertTrue(write.isFinishing());
        assertEquals(1002, shadowOf(write).getResultCode());
        open("community", null);
        type(et_bbs_messagetitle, "Draft");
        back();
        // With a title typed, back asks first, and No keeps the screen open.
        dialog(alertDialogNo).performClick();
        assertFalse(write.isFinishing());
        server.server().fail("/usertools/image/upload");
        showPictures();
        takePhoto(0);
        waitFor(() -> write.postAdapter.getPictures().size() == 1, 5000);
        click(bbscommuntiyPostBack);
        // While an upload is still pending, the back button asks about the unfinished upload; Yes
        // leaves with 1002.
        assertEquals("Pictures are still uploading", textOf(dialog(alertDialogTitle)));
        dialog(alertDialogYes).performClick();
        assertEquals(1002, shadowOf(write).getResultCode());
    }
}
