/*
 * Runs the screen for writing a community post: a title and content field, an emoji panel, a photo
 * grid, an optional video link and a group picker, ending in either a post request or a leave
 * dialog. onCreate records a timestamp first, then builds the views, the emoji pager and the
 * PictureGridAdapter, and that timestamp keys both the adapter's pictures and any saved draft. The
 * adapter and the emoji panel both call back through the one ActionDispatcher, which swaps grid
 * contents, appends formatted text and records uploaded keys. Picture selection lives in the
 * static ImageSelection and DraftStore state, which is cleared when the screen starts and again
 * when a leave is confirmed. The send path and the back path both count any un-uploaded grid item
 * or any entry in selectedPhotos as a pending upload.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.constant.AppConstants;
import com.evrivex.manga.view.business.watcher.LimitTextWatcher;
import com.evrivex.manga.view.business.utils.PreferenceUtil;
import com.evrivex.manga.view.business.utils.ToastUtil;
import com.evrivex.manga.view.business.module.preference.ActionDispatcher;
import com.evrivex.manga.view.business.module.preference.ExtraKeys;
import com.evrivex.manga.view.business.module.community.adapter.EmojiPagerAdapter;
import com.evrivex.manga.view.business.module.community.adapter.GroupPopupAdapter;
import com.evrivex.manga.view.business.module.community.adapter.PictureGridAdapter;
import com.evrivex.manga.view.business.module.community.to.PostItem;
import com.evrivex.manga.view.business.module.community.util.CommunityImageManager;
import com.evrivex.manga.view.business.module.community.util.DraftStore;
import com.evrivex.manga.view.business.module.community.util.EmojiPanel;
import com.evrivex.manga.view.business.module.community.util.ImageSelection;
import com.evrivex.manga.view.business.module.community.util.TextFormatter;
import com.evrivex.manga.view.usertools.api.ApiClient;
import com.evrivex.manga.view.usertools.api.HttpListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CommunityWriteActivity extends BaseActivity implements OnClickListener{
	
	/**
	 * Fourteen digits, year down to second, taken once in onCreate; it is passed to the adapter as
	 * its key and to saveDraft, so both refer to this editing session.
	 */
	private String timestamp;
	private String language;
	private LinearLayout emojiBar;
	EmojiPanel emojiPanel;
	ArrayList<ImageView> emojiImages;
	ViewPager emojiPager;
	Context context;
	EditText contentEdit,titleEdit,linkEdit;
	
	View emojiChooseView,photoChooseView,videoChooseView;
	private LinearLayout photoChooseLayout;
	TextView photoChooseText,wrongLinkText;
	RelativeLayout imageRelative;
	private RelativeLayout videoRel;
	TextView selectNumberText,videoTime;
	/**
	 * Holds the size of the list most recently passed to addImageDone.
	 */
	int uploadedKeyCount;
	
	private static final int REQUEST_PHOTO_CAPTURE = 1234;
	
	Dialog loadingDialog,videoDialog,linkDialog;
	private Dialog alertDialog;
	private LinearLayout groupLayout;
	private Button addLinkButton,cancelLinkButton;
	Button groupButton;
	ImageView videoPicture,groupArrow;
	private FrameLayout videoFrame;
	PictureGridAdapter postAdapter;
	GridView photoGrid;
	/**
	 * pageIndex tracks which emoji indicator is highlighted. groupType is 1–4 for the four named
	 * groups, 5 for "bug" and 0 for an unrecognised code; it starts at 1 when no group is passed
	 * in.
	 */
	int pageIndex=0,groupType=1;
	private String photoPath="";
	/**
	 * 0 means uploads were still pending when the leave dialog opened, 1 means they were not; the
	 * Yes handler reads it after the dialog closes.
	 */
	private int leaveDialogType;
	String groupBy;
	private String groupTitle;
	/**
	 * 1 once a video link has been checked and attached, 0 otherwise; btn_video uses it to choose
	 * between showing the attached video and opening the link dialog.
	 */
	int videoState=0;
	private LinearLayout popupLayout;
	/**
	 * Null means the group dropdown is closed; every close path sets it back to null, so the next
	 * tap rebuilds the popup.
	 */
	PopupWindow popupWindow = null;
	private ListView popupList;
	GroupPopupAdapter popupAdapter;
	String groupCode,videoUrl,videoThumbnailUrl,videoDuration;
	/**
	 * The three group titles other than the current one, rebuilt by setDataByAdapter and then
	 * edited in place when an item is picked.
	 */
	List<String> groupNamesList=null;
    long unusedLong=0;
    /**
     * Runs on both gaining and losing focus in either text field, so any focus change collapses
     * the emoji, photo and video panels.
     */
    private OnFocusChangeListener focusListener=new OnFocusChangeListener() {
    	
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			setVisible(0);			
		}
	};
	
	/**
	 * Single callback shared by the emoji panel and the picture adapter; it uses postAdapter,
	 * which only exists after Init has run.
	 */
	private ActionDispatcher itemListener=new ActionDispatcher(){

		@Override
		public void addImage(ArrayList<PostItem> data) {
			postAdapter.setPictures(data);
			postAdapter.notifyDataSetChanged();
		}

		@Override
		public void removeImage(String key) {
			// Removes only the first picture whose key matches, then refreshes the grid even when
			// no key matched.
			List<PostItem> data=postAdapter.getPictures();
			for(int i=0;i<data.size();i++){
				if(data.get(i).getKey().equals(key)){
					postAdapter.removePicture(data.get(i));
					break;
				}
			}
			postAdapter.notifyDataSetChanged();
		}

		@Override
		public void addText(View view, String text) {
		    // An empty string resets the field: the text is cleared and the formatter's output for
		    // "" is appended. Any other text is formatted and added at the end.
		    if("".equals(text)){
		    	contentEdit.setText("");
		    	contentEdit.append(TextFormatter.getInstance().format(context, ""));
		    	
		    }else{
		    	contentEdit.append(TextFormatter.getInstance().format(context, text));		    	
		    }
			
			
		}

		@Override
		public void addImageDone(List<String> data) {
			// Maps each uploaded key to itself, so when posting, the picture URL sent for an item
			// is the item's own key.
			uploadedKeyCount=data.size();
			for(String key:data){
				postAdapter.getUploadedUrls().put(key, key);
			}
			
		}

		@Override
		public int getAddCount() {
			// Always reports zero.
			return 0;
		}

		@Override
		public void dispatch(int cmd, Object... params) {
			// 1005 (grid rebuilt) and 1001 (picture removed) carry the picture count.
			imageRelative.setVisibility(View.GONE);
			photoGrid.setVisibility(View.VISIBLE);
			photoChooseText.setText(params[0]+"");
			selectNumberText.setText(params[0]+"");
			// params[0] must be an Integer picture count; the cast throws on any other type, and a
			// count of 0 hides the photo summary row.
			photoChooseLayout.setVisibility((Integer) params[0]>0?View.VISIBLE:View.GONE);
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
	    // Set before onCreate() runs, because Init hands it to the adapter as its key.
	    timestamp=new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
	    language=getIntent().getStringExtra("language");
	   
		// The no-argument overload does the rest of the setup once the base class and intent
		// fields are ready.
		onCreate();
	}

    private void onCreate() {
    	
		PreferenceUtil.put(this, AppConstants.ACTION_BAR_VISIBLE, null);
		visibilityActionBar();
		// Order matters: Init_Data needs the pager and emoji bar found here, and Init creates
		// postAdapter, which itemListener callbacks depend on.
		Init_View();
		Init_Data();
		Init();
		
	}
    
	private void Init_View() {
		emojiPager=(ViewPager) findViewById(R.id.vp_emoji);
        contentEdit=(EditText) findViewById(R.id.et_bbs_messagecontext);
        titleEdit=(EditText) findViewById(R.id.et_bbs_messagetitle);
        emojiBar=(LinearLayout) findViewById(R.id.iv_emojibottom);
        emojiChooseView=findViewById(R.id.Re_emojichoose);
        photoChooseView=findViewById(R.id.Re_photochoose);
        videoChooseView=findViewById(R.id.Re_videochoose);
        photoChooseLayout=(LinearLayout) findViewById(R.id.bbs_writes_choosepictrue);
        photoChooseText=(TextView) findViewById(R.id.bbs_writes_choosepictruetext);
        imageRelative=(RelativeLayout) findViewById(R.id.mangaUpdatesImageRL);    
        selectNumberText=(TextView) findViewById(R.id.community_write_selectimgnumber);
        videoRel=(RelativeLayout) findViewById(R.id.community_video_rel);
        videoFrame=(FrameLayout) findViewById(R.id.frame_video_pictrue);
        videoPicture=(ImageView) findViewById(R.id.community_video_pictrue);
        videoTime=(TextView) findViewById(R.id.community_video_time);
        groupArrow=(ImageView) findViewById(R.id.community_group_imgoff);
        groupButton=(Button) findViewById(R.id.community_group_all_one);
        groupLayout=(LinearLayout) findViewById(R.id.groupallone);
        
        contentEdit.setOnClickListener(this);
        titleEdit.setOnClickListener(this);
        videoRel.setOnClickListener(this);
        findViewById(R.id.btn_face).setOnClickListener(this);
        findViewById(R.id.btn_photochose).setOnClickListener(this);
        findViewById(R.id.bbscommuntiyPostBack).setOnClickListener(this);
        findViewById(R.id.bbscommuntiyPostHttp).setOnClickListener(this);
        findViewById(R.id.deleteImg).setOnClickListener(this);
        findViewById(R.id.btn_video).setOnClickListener(this); 
        
        contentEdit.setOnFocusChangeListener(focusListener);
        titleEdit.setOnFocusChangeListener(focusListener);
        contentEdit.addTextChangedListener(new LimitTextWatcher(this,contentEdit,ExtraKeys.CONTENT));
        titleEdit.addTextChangedListener(new LimitTextWatcher(this,titleEdit,ExtraKeys.TITLE));
        
        // The launching intent must carry "communityGroupBy"; if it is "group", it must also carry
        // "groupTitle" as a group code such as "mangarec" or "bug".
        groupBy=getIntent().getStringExtra("communityGroupBy");
        popupAdapter = new GroupPopupAdapter(getActivity());
        if (groupBy.equals("group")) {
        	
        	groupTitle=getIntent().getStringExtra("groupTitle");
        	// The bug group gets no dropdown listeners, so the user cannot switch away from it.
        	// Every other code becomes groupType 1–4 (or 0) and keeps the picker.
        	if(groupTitle.equals("bug")){
        		groupType=5;
        	}else{
        		groupType=getGroupByCode(groupTitle);
        		
           	 setDataByAdapter();	
           	 groupLayout.setOnClickListener(this);
             findViewById(R.id.community_group_all_one).setOnClickListener(this);
        	}
        	// Only the "group" branch labels the button; the other branch leaves whatever text the
        	// layout supplies.
        	groupButton.setText(CommunityImageManager.formatGroupTitle(groupTitle,getActivity()));
		}else {
		 setDataByAdapter();
		 groupLayout.setOnClickListener(this);
         findViewById(R.id.community_group_all_one).setOnClickListener(this);
		}
           
	}
	
	/**
	 * Builds the picker list from the three groups other than groupType, in fixed order 1 to 4.
	 * For example, groupType 3 yields [discussion, fanwork, offtopic]. For groupType 0 or 5 the
	 * list stays empty and the adapter is left untouched.
	 */
	public void setDataByAdapter(){
		groupNamesList=new ArrayList<String>(); 
		if(groupType==1){
			   String group2=getResources().getString(R.string.group_original_fanwork_title);
			   String group3=getResources().getString(R.string.group_mange_recommendation_title);
			   String group4=getResources().getString(R.string.group_offtopic_entertainment_title);
			  
			   groupNamesList.add(group2);
			   groupNamesList.add(group3);
			   groupNamesList.add(group4);
			   popupAdapter.setItems(groupNamesList);
			   
		}else if(groupType==2){
			   String group1=getResources().getString(R.string.group_manga_discussion_title);
			   String group3=getResources().getString(R.string.group_mange_recommendation_title);
			   String group4=getResources().getString(R.string.group_offtopic_entertainment_title);
	           
			   groupNamesList.add(group1);
			   groupNamesList.add(group3);
			   groupNamesList.add(group4);
			   popupAdapter.setItems(groupNamesList);
	   }else if(groupType==3){
			   String group1=getResources().getString(R.string.group_manga_discussion_title);
			   String group2=getResources().getString(R.string.group_original_fanwork_title);
			   String group4=getResources().getString(R.string.group_offtopic_entertainment_title);
	          
			   groupNamesList.add(group1);
			   groupNamesList.add(group2);
			   groupNamesList.add(group4);
			   popupAdapter.setItems(groupNamesList);
	   }else if(groupType==4){
			   String group1=getResources().getString(R.string.group_manga_discussion_title);
			   String group2=getResources().getString(R.string.group_original_fanwork_title);
			   String group3=getResources().getString(R.string.group_mange_recommendation_title);
	          
			   groupNamesList.add(group1);
			   groupNamesList.add(group2);
			   groupNamesList.add(group3);
			   popupAdapter.setItems(groupNamesList);
	   }
	}
	
	/**
	 * Reverse of the localized group titles: 1 to 4 for a matching title, 0 for anything else,
	 * including a raw code.
	 */
	public int getGroupByTitle(String groupTitle){
		
		int group=0;
		if(groupTitle.equals(getResources().getString(R.string.group_manga_discussion_title))){
			group=1;
		}else if(groupTitle.equals(getResources().getString(R.string.group_original_fanwork_title))){
			group=2;
		}else if(groupTitle.equals(getResources().getString(R.string.group_mange_recommendation_title))){
			group=3;
		}else if(groupTitle.equals(getResources().getString(R.string.group_offtopic_entertainment_title))){
			group=4;
		}
		return group;
	}
	
	/**
	 * Maps the server group codes to groupType; the reverse mapping sits in the send branch of
	 * onClick. Unknown codes give 0.
	 */
	public int getGroupByCode(String code){
		
		int group=0;
		if(code.equals("mangadis")){
			group=1;
		}else if(code.equals("originalf")){
			group=2;
		}else if(code.equals("mangarec")){
			group=3;
		}else if(code.equals("offtopice")){
			group=4;
		}else if(code.equals("bug")){
			group=5;
		}
		return group;
	}
	
	/**
	 * Posted 250 ms after the soft keyboard is asked to hide, then shows only the emoji panel.
	 */
	Runnable showEmojiTask=new Runnable() {
		
		@Override
		public void run() {
			setVisible(2);	
			
		}
	};
	
	private void Init_Data() {	
		emojiPanel=new EmojiPanel(context, emojiBar,itemListener);
		emojiImages=emojiPanel.getIndicators();
		emojiPager.setAdapter(new EmojiPagerAdapter(emojiPanel.getPageViews()));
		emojiPager.setCurrentItem(0);
		// Kept in step with setCurrentItem(0) so the first page change clears the indicator that
		// is actually lit.
		pageIndex=0;
		
		emojiPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Un-highlights the previous page's indicator before moving pageIndex, so only one
				// indicator is lit at a time.
				emojiImages.get(pageIndex).setBackgroundResource(R.drawable.lanbai);
				pageIndex=position;
				emojiImages.get(pageIndex).setBackgroundResource(R.drawable.xindian_lan);
			}			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {			
			}
			@Override
			public void onPageScrollStateChanged(int state) {		
			}
		});
	}
	
	Runnable choosePhotoTask=new Runnable(){

	@Override
	public void run() {
		setVisible(1);
	}
	
	};
	
	@SuppressWarnings("deprecation")
	public void Init() {
		photoGrid=(GridView) findViewById(R.id.gv_photoshow);
		photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Clears the static selection and draft state so pictures from an earlier screen don't
		// appear in this one.
		ImageSelection.selectedItems.clear();
		ImageSelection.selectedPhotos.clear();
		ImageSelection.selectedCount=0;
		DraftStore.clear();
		postAdapter=new PictureGridAdapter(this);
		ArrayList<PostItem> data=new ArrayList<PostItem>();		
		// Uses the same timestamp key as onActivityResult, onRestart and saveDraft.
		postAdapter.setKey(timestamp);
		postAdapter.setPictures(data);
		postAdapter.setListener(itemListener);
		photoGrid.setAdapter(postAdapter);
	}

	@SuppressLint("NewApi")
    @Override
    public void onClick(View view) {

    	// One handler serves the toolbar buttons, the text fields, the group picker and the Yes/No
    	// buttons of the leave dialog wired up in showLeaveDialog.
    	final InputMethodManager inputMethodManager=(InputMethodManager) view.getContext()
    			.getSystemService(Context.INPUT_METHOD_SERVICE);

        switch (view.getId()) {
        case R.id.btn_photochose:
        	 inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        	 // The panel opens 250 ms after the keyboard hide request rather than at once.
        	 new Handler().postDelayed(choosePhotoTask, 250);
             
			break;
     
		case R.id.btn_face:
			 inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    		 new Handler().postDelayed(showEmojiTask, 250);
			break;
				
		case R.id.btn_video:
			inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
			setVisible(0);
			// With a video attached, this shows the video panel and its thumbnail; otherwise it
			// opens the link dialog.
			if(videoState==1){
				setVisible(5);
			}else{
				setVideo();
			}
			break;
			
		case R.id.community_video_rel:
			setVisible(0);
			setVideo();
			break;
			
		case R.id.deleteImg:
			// Empties all the video fields sent by postTopic and clears the thumbnail drawable,
			// which the back checks use as the sign that no video is attached.
			videoState=0;
			videoUrl="";
			videoThumbnailUrl="";
			videoDuration="";
			videoPicture.setImageDrawable(null);
			videoFrame.setVisibility(View.GONE);
			videoRel.setVisibility(View.VISIBLE);		
			break;
			
		case R.id.et_bbs_messagecontext:
			setVisible(0);
			break;
			
		case R.id.et_bbs_messagetitle:
			setVisible(0);
			break;
			
		case R.id.community_group_all_one:

			// Tapping either the button or its row toggles the dropdown; the list is rebuilt
			// before each opening so it leaves out the current group.
			if(popupWindow!=null){
				groupArrow.setImageResource(R.drawable.groupoff);
				popupWindow.dismiss();
				popupWindow=null;
			}else{
			 setDataByAdapter();
			 showWindow(view);
	 		}
			break;
		
		case R.id.groupallone:

			if(popupWindow!=null){
				groupArrow.setImageResource(R.drawable.groupoff);
				popupWindow.dismiss();
				popupWindow=null;
			}else{
				setDataByAdapter();
				showWindow(view);
			}
			break;
			
		case R.id.alertDialogNo:
				if (alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
			break;
			
        case R.id.alertDialogYes:
        	if (alertDialog.isShowing()) {
        		// leaveDialogType 0 (uploads still pending) clears the stored draft before saving. Both
        		// cases save under this screen's timestamp and return result 1002.
        		postAdapter.deactivate();
        		// The static selection and draft state are cleared so the next compose screen
        		// starts empty, and the adapter is deactivated before its pictures are recycled.
        		ImageSelection.selectedItems.clear();
        		ImageSelection.selectedPhotos.clear();
        		ImageSelection.selectedCount=0;
				DraftStore.clear();
				postAdapter.recycleAll();
				if(leaveDialogType==0){
					ApiClient.getInstance().clearDraft();
				}
				ApiClient.getInstance().saveDraft(CommunityWriteActivity.this,timestamp);
				alertDialog.dismiss();
				// Result 1002 is returned on every leave path of this screen, but not after a
				// successful post.
				setResult(1002,new Intent(CommunityWriteActivity.this,CommunityActivity.class));
				finish();
			}
		    break;
       
        case R.id.bbscommuntiyPostBack:
        	
        	inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            // Decides how to leave: pending uploads open dialog type 0; finished pictures open
            // type 1; a screen with no title, no content and no video thumbnail closes at once;
            // any other content opens type 1.
            List<PostItem> data=postAdapter.getPictures();
      	    boolean pending=false;
      	  
			for(int i=0;i<data.size();i++){
				if(!data.get(i).isUploaded()){
					pending=true;
					break;
				}
			}

			if (ImageSelection.selectedPhotos.size()>0) {
				pending=true;
			}
			
			if(pending){
				showLeaveDialog(0);
			}else if(data.size()>0){
				showLeaveDialog(1);
			}else if(titleEdit.getText().toString().equals("")&&contentEdit.getText().toString().equals("")&&videoPicture.getDrawable()==null){
		    	setResult(1002,new Intent(CommunityWriteActivity.this,CommunityActivity.class));
				finish();
			}else{
				showLeaveDialog(1);
			}
			break;
			
        case R.id.bbscommuntiyPostHttp:
            // Both fields are trimmed, and only the content is required; the title may be empty.
            final String title=titleEdit.getText().toString().trim();
            final String message=contentEdit.getText().toString().trim();
            if("".equals(message)){
				ToastUtil.showToast(context, R.string.CommentNoEdit);				
				return;				
			}
            List<PostItem> itemList=postAdapter.getPictures();
            boolean uploadsPending=false;
			
			for(int i=0;i<itemList.size();i++){
				if(!itemList.get(i).isUploaded()){
					uploadsPending=true;
					break;
				}
			}
			
			if (ImageSelection.selectedPhotos.size()>0) {
				uploadsPending=true;
			}
			
			if (uploadsPending) {				
				ToastUtil.showToast(CommunityWriteActivity.this,R.string.community_write_back_later);				
				return;
			}			
			
			// A client-side check; when it refuses, the post_delay message is shown and nothing is
			// sent.
			if(!ApiClient.getInstance().isPostAllowed(this)){
				ToastUtil.showToast(this,R.string.post_delay);
				return;
			}
			
			List<String>pictures=new ArrayList<String>();
			Map<String, String> uploadedUrls=postAdapter.getUploadedUrls();
			List<PostItem> items=postAdapter.getPictures();
			// Picture URLs go in grid order, looked up by item key in uploadedUrls; a key never
			// passed to addImageDone gives a null entry.
			for(int i=0;i<items.size();i++){
				pictures.add(uploadedUrls.get(items.get(i).getKey()));
			}
			
			loadingDialog=new Dialog(this, R.style.dialog);
			View loadingView=getLayoutInflater().inflate(R.layout.dialog_loading, null);
			TextView loadingText=(TextView) loadingView.findViewById(R.id.tv_dialog_loading);
			loadingText.setText(R.string.community_write_post_dialog);
			loadingDialog.setContentView(loadingView);
			loadingDialog.show();
			// Non-cancelable so the user can't leave the dialog while the request runs; the
			// callbacks below dismiss it.
			loadingDialog.setCancelable(false);
			
			// Inverse of getGroupByCode. For groupType 0, groupCode keeps its previous value,
			// which is null before the first post.
			if(groupType==1){
				groupCode="mangadis";
			}else if(groupType==2){
				groupCode="originalf";
			}else if(groupType==3){
				groupCode="mangarec";
			}else if(groupType==4){
				groupCode="offtopice";
			}else if(groupType==5){
				groupCode="bug";
			}
			
			// The video fields are null if no video was ever attached and empty strings after a
			// deletion.
			ApiClient.getInstance().postTopic(CommunityWriteActivity.this, title, message,language,groupCode,videoUrl,videoThumbnailUrl,videoDuration, pictures,new HttpListener<Boolean>(){

				@Override
				public void handleResult(Boolean success) {
					// On success the draft is cleared and the screen finishes without setting a
					// result code.
					if(success){
						ToastUtil.showToast(CommunityWriteActivity.this,R.string.community_write_post_success);
						postAdapter.deactivate();
						ApiClient.getInstance().clearDraft();
						postAdapter.recycleAll();
						loadingDialog.dismiss();
						finish();
    				}else{    					
    					
    					// The failure message is shown only while the loading dialog is still up,
    					// so one request can't show it twice.
    					if(loadingDialog.isShowing()){
    						ToastUtil.showToast(CommunityWriteActivity.this,R.string.community_write_post_failed);
    			    		loadingDialog.dismiss();
    			    		
    					}
    				}
					
					
				}

				@Override
				public void handleException(Exception e) {
					if(loadingDialog.isShowing()){
						
						ToastUtil.showToast(CommunityWriteActivity.this,R.string.community_write_post_failed);
			    		loadingDialog.dismiss();
			    		
					}
				}
			});
			break; 
			
           default:
			break;
	}
	}
	
	@SuppressLint("InflateParams")
	private void setVideo() {
		// Hides the video panel, thumbnail and placeholder, then builds a fresh link dialog on
		// each call.
		setVisible(6);
		videoDialog=new Dialog(getActivity(), R.style.dialog);
		// linkDialog is the same object as videoDialog, so the error paths in getVideoLink close
		// this dialog.
		linkDialog=videoDialog;
		View videoView=inflater.inflate(R.layout.community_video, null);
		addLinkButton=(Button) videoView.findViewById(R.id.community_btn_add_link);
		cancelLinkButton=(Button) videoView.findViewById(R.id.community_btn_cancel_link);
		linkEdit=(EditText) videoView.findViewById(R.id.community_pastelink);
		wrongLinkText=(TextView) videoView.findViewById(R.id.community_wrong_link);	
		TextView networkSetText=(TextView) videoView.findViewById(R.id.community_videotext1);	
		networkSetText.getPaint().setFakeBoldText(true); 
		
		cancelLinkButton.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View view) {	
				videoDialog.dismiss();
			}
		});
		addLinkButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The dialog is dismissed right after the check is started; the check's result
				// arrives later in getVideoLink's callback.
				getVideoLink();	
				videoDialog.dismiss();
			}
		});
		
		videoDialog.setContentView(videoView);
		videoDialog.show();
		
	}
	
	final void getVideoLink(){
		// An empty link does nothing. Otherwise the placeholder is hidden before validation. A
		// link passes only if the text from the last "watch" to the last "=" is exactly "watch?v"
		// and something follows that "=".
		final String videoLink=linkEdit.getText().toString();
		String watchPart="";
		if(!videoLink.equals("")){
			videoRel.setVisibility(View.GONE);
		    if(videoLink.contains("=")||videoLink.contains("watch")){	
		    	
		    	try {
		    		// For "host/watch?v=abc" this gives "watch?v". If there is no "watch", or the
		    		// last "=" comes before it, substring throws, and the catch treats the link as
		    		// wrong.
		    		watchPart=videoLink.substring(videoLink.lastIndexOf("watch"), videoLink.lastIndexOf("="));
				} catch (Exception e) {
					
					linkDialog.dismiss();
					wrongLinkText.setText(R.string.wronglink);
					return;
				}
		    	
			    if(!watchPart.equals("watch?v")){
			    	linkDialog.dismiss();
			    	wrongLinkText.setText(R.string.wronglink);				
				}else{
					// Everything after the last "=" is taken as the video id; for
					// "host/watch?v=abc" that is "abc".
					String videoId=videoLink.substring(videoLink.lastIndexOf("=")+1);
					if(videoId.equals("")){
				    	linkDialog.dismiss();
				    	wrongLinkText.setText(R.string.wronglink);				
					}else{
						// The callback gets a thumbnail URL at [0] and a colon-separated duration
						// at [1].
						ApiClient.getInstance().checkVideo(getActivity(), videoId, new HttpListener<String[]>(){
							@Override
							public void handleResult(String[] videoInfo) {
					    		videoFrame.setVisibility(View.VISIBLE);
					    		videoRel.setVisibility(View.GONE);
								ImageLoader.getInstance().displayImage(videoInfo[0], videoPicture);
								// The colons are removed, then padded by length. "4:05" becomes
								// "405", which is under 6 digits and turns into "0:" + "04" + "05"
								// = "0:0405". Six digits are kept as they are, and longer strings
								// get a leading "0".
								String digits=videoInfo[1].replace(":", "");
								String duration="";
								if(digits.length()<6){
									String parts[]={"0:","0"+digits.substring(0,1),digits.substring(1)};
									for(int j=0;j<parts.length;j++){
									  duration+=parts[j];
									}
								}else if(digits.length()==6){
								  duration=digits;	
								}else{
								  duration="0"+digits;
								}	
								videoTime.setText(duration);
								// Only a successful check sets these fields, so postTopic sends
								// the full pasted link, not the extracted id.
								videoState=1;
								videoUrl=videoLink;
								videoThumbnailUrl=videoInfo[0];
								videoDuration=duration;
							}
							@Override
							public void handleException(Exception e) {
						    	linkDialog.dismiss();
						    	wrongLinkText.setText(R.string.wronglink);
							}
						});
					}
				}
				
			}else{
		    	linkDialog.dismiss();
		    	wrongLinkText.setText(R.string.wronglink);				
			}
		}
	}

	
	
	/**
	 * Types 0–3 switch the three bottom panels so at most one shows. Types 4–6 touch only the
	 * video views. Any other value does nothing.
	 */
	public void setVisible(int type){

		switch (type) {
		case 0:
			emojiChooseView.setVisibility(View.GONE);
			photoChooseView.setVisibility(View.GONE);
			videoChooseView.setVisibility(View.GONE);
			break;
		case 1:// 显示选取照片界面
			emojiChooseView.setVisibility(View.GONE);
			photoChooseView.setVisibility(View.VISIBLE);
			videoChooseView.setVisibility(View.GONE);
			break;
		case 2:// 显示emoji界面
			emojiChooseView.setVisibility(View.VISIBLE);
			photoChooseView.setVisibility(View.GONE);
			videoChooseView.setVisibility(View.GONE);
			break;

		case 3:// 显示video界面
			emojiChooseView.setVisibility(View.GONE);
			photoChooseView.setVisibility(View.GONE);
			videoChooseView.setVisibility(View.VISIBLE);
			break;
		case 4:// 隐藏video
			videoFrame.setVisibility(View.GONE);
			videoRel.setVisibility(View.VISIBLE);
			break;
		case 5:// 显示video
			videoChooseView.setVisibility(View.VISIBLE);
			videoFrame.setVisibility(View.VISIBLE);
			videoRel.setVisibility(View.GONE);
			break;	
		case 6:// 全部隐藏video界面
			videoChooseView.setVisibility(View.GONE);
			videoFrame.setVisibility(View.GONE);
			videoRel.setVisibility(View.GONE);				
			break;	
		default:
			break;
		}
	}
	
	public void showWindow(View parent) {   
        
        // Builds and shows the dropdown only when none is open; the popup is as wide as the group
        // row and drops down under it.
        if (popupWindow == null) {   
        	groupArrow.setImageResource(R.drawable.groupup);
            popupLayout=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.mypinner_dropdown, null);   
            popupList = (ListView)popupLayout.findViewById(R.id.listView);   
            popupList.setAdapter(popupAdapter);   
            popupWindow = new PopupWindow(parent);   
            popupWindow.setWidth(groupLayout.getWidth());   
            popupWindow.setHeight(LayoutParams.WRAP_CONTENT);  
            // A background drawable is set along with outside-touchable, so a tap outside closes
            // the popup through the dismiss listener below.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());   
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);   
            popupWindow.setContentView(popupLayout);  
            popupWindow.showAsDropDown(groupLayout); 
            popupList.setDividerHeight(0);
            popupList.setOnItemClickListener(new OnItemClickListener() {   
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    
                	// The picked title becomes the group, and the old group takes its place in the
                	// list. With groupType 1 the list is [fanwork, recommendation, offtopic];
                	// picking position 1 makes it [fanwork, discussion, offtopic], with groupTitle
                	// set to recommendation.
                	if(position==0){
                		setDataByAdapter();
                		
                		if(groupType==1){
                			groupTitle=getResources().getString(R.string.group_manga_discussion_title);
                		}else if(groupType==2){
                			groupTitle=getResources().getString(R.string.group_original_fanwork_title);
                		}else if(groupType==3){
                			groupTitle=getResources().getString(R.string.group_mange_recommendation_title);
                		}else if(groupType==4){
                			groupTitle=getResources().getString(R.string.group_offtopic_entertainment_title);
                		}
                		
                		String selectedTitle=groupNamesList.get(0);
                		groupNamesList.set(0, groupTitle);
                		groupTitle=selectedTitle;
                		popupAdapter.setItems(groupNamesList);
                	}else{
                		setDataByAdapter();
                		String selectedTitle=groupNamesList.get(position);
                		
                		if(groupType==1){
                			groupTitle=getResources().getString(R.string.group_manga_discussion_title);
                		}else if(groupType==2){
                			groupTitle=getResources().getString(R.string.group_original_fanwork_title);
                		}else if(groupType==3){
                			groupTitle=getResources().getString(R.string.group_mange_recommendation_title);
                		}else if(groupType==4){
                			groupTitle=getResources().getString(R.string.group_offtopic_entertainment_title);
                		}
                		
                		groupNamesList.set(position, groupTitle);
                		groupTitle=selectedTitle;
                		popupAdapter.setItems(groupNamesList);
                	}
                	
                	// groupType is recomputed from the localized title, so groupTitle now holds
                	// display text and no longer a code.
                	groupType=getGroupByTitle(groupTitle);
					groupButton.setText(groupTitle);
					
					
					groupArrow.setImageResource(R.drawable.groupoff);
					popupWindow.dismiss();
					popupWindow=null;
               }   
            });
            
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					// Also reached by a touch outside or the back key, so the next tap opens it.
					groupArrow.setImageResource(R.drawable.groupoff);
					popupWindow=null;
				}
			});
        } 
    }
	
	private void showLeaveDialog(int dialogType) {
		// The type is stored in a field because the Yes button is handled later in onClick, which
		// only has the clicked view.
		leaveDialogType=dialogType;
		View alertDialogView=getLayoutInflater().inflate(R.layout.alert_dialog, null);
		TextView title = (TextView)alertDialogView.findViewById(R.id.alertDialogTitle);
		TextView content = (TextView)alertDialogView.findViewById(R.id.alertDialogcontent);
		TextView noButton = (TextView)alertDialogView.findViewById(R.id.alertDialogNo);
		TextView yesButton= (TextView)alertDialogView.findViewById(R.id.alertDialogYes);
		if(leaveDialogType==0){
			title.setText(getString(R.string.community_write_back_later));			
			content.setText(getString(R.string.community_write_back_laters));	
		}else{
			title.setText(getString(R.string.community_postback_dialog_title));			
			content.setText(getString(R.string.community_postback_dialog_context));
		}
		noButton.setText(getString(R.string.no));
		yesButton.setText(getString(R.string.dialogPositiveButton));
		// Both buttons go back to this activity's onClick, which picks them out by the
		// alertDialogNo and alertDialogYes ids.
		noButton.setOnClickListener(this);
		yesButton.setOnClickListener(this);
		alertDialog=new Dialog(this, R.style.dialog);
		alertDialog.setContentView(alertDialogView);
		alertDialog.show();
		// Only a touch outside is stopped from closing the dialog; the call does not change how
		// the back key acts.
		alertDialog.setCanceledOnTouchOutside(false);
	}
	
	public void photo(){
		
		
		Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The file is named after the current time in milliseconds, in the external storage root,
		// and photoPath keeps it for onActivityResult.
		File file=new File(Environment.getExternalStorageDirectory().getAbsolutePath(),String.valueOf(System.currentTimeMillis())+".jpg");
		photoPath=file.getPath();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, REQUEST_PHOTO_CAPTURE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_PHOTO_CAPTURE:
			
			// A capture is added only if it succeeded and fewer than 8 photos are selected. The
			// loading view replaces the grid until dispatch shows the grid again.
			if (ImageSelection.selectedPhotos.size()<8&&resultCode==RESULT_OK) {
				
				ImageSelection.selectedPhotos.add(photoPath);
				imageRelative.setVisibility(View.VISIBLE);
				photoGrid.setVisibility(View.GONE);
				postAdapter.setKey(timestamp);	
				postAdapter.loadPictures();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		// The content is run through TextFormatter again so spans are rebuilt when the screen
		// comes back into view.
		String content= contentEdit.getText().toString();
		if(!content.equals("")){
			SpannableString text=TextFormatter.getInstance().format(context, content);			
			contentEdit.setText("");		
			contentEdit.append(text);
		}
		// Without a live selection, a non-empty DraftStore list sets both counters and opens the
		// photo panel.
		if(ImageSelection.selectedPhotos.size()>0){
			photoChooseLayout.setVisibility(View.VISIBLE);
		}else{
			List<String> drafts=DraftStore.getDrafts();
			if(drafts!=null&&drafts.size()!=0){
				photoChooseLayout.setVisibility(View.VISIBLE);
				photoChooseText.setText(drafts.size()+"");
				selectNumberText.setText(drafts.size()+"");
				photoChooseView.setVisibility(View.VISIBLE);
				postAdapter.notifyDataSetChanged();
			}			
		}
	}
	
	@Override
	protected void onRestart() {
		
		super.onRestart();
		// Reloads the grid under this screen's key when photos were selected while the activity
		// was stopped.
		if(ImageSelection.selectedPhotos.size()>0){
			postAdapter.setKey(timestamp);
			postAdapter.loadPictures();
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Follows the same leave rules as the back button. A repeat count of 0 means holding the
		// key acts only once.
		if (keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0) {

            List<PostItem> data=postAdapter.getPictures();
      	    boolean pending=false;
      	  
			for(int i=0;i<data.size();i++){
				if(!data.get(i).isUploaded()){
					pending=true;
					break;
				}
			}

			if (ImageSelection.selectedPhotos.size()>0) {
				pending=true;
			}
			
			if(pending){
				showLeaveDialog(0);
			}else if(data.size()>0){
				showLeaveDialog(1);
			}else if(titleEdit.getText().toString().equals("")&&contentEdit.getText().toString().equals("")&&videoPicture.getDrawable()==null){
		    	setResult(1002,new Intent(CommunityWriteActivity.this,CommunityActivity.class));
				finish();
			}else{
				showLeaveDialog(1);
			}
			// Consumes the key in every branch, so the base class never handles back itself.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected int setContentLayout() {
		
		// The view ids looked up in Init_View and Init must exist in this layout.
		return R.layout.activity_communtiy_write;
	}
}
