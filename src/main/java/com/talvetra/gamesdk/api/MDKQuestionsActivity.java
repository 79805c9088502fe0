/*
 * Builds a frequently-asked-questions screen entirely in code: a vertical root holding a dark
 * title bar, a list of questions and a one-pixel divider under the list. onCreate calls initViews,
 * which builds the views in a fixed order and then starts QuestionsLoadTask. The task shows a
 * progress dialog, fetches the questions through MDKOperate and, on success, refills the shared
 * QuestionsAdapter. The adapter's change notification switches the divider on or off. Tapping a
 * row opens the detail screen with that question's id, and the title bar's feedback link opens the
 * feedback screen.
 */
package com.talvetra.gamesdk.api;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetra.gamesdk.exception.MDKException;
import com.talvetra.gamesdk.trade.HandyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题
 *
 */
public class MDKQuestionsActivity extends BaseActivity{

	/**
	 * Root of every view on this screen; it is created first because the title, list and divider
	 * builders all add their children to it.
	 */
	private LinearLayout contentLayout = null;
	private RelativeLayout titleLayout = null;
	private QuestionsAdapter adapter = null;
	private HandyListView listView = null;
	/**
	 * Shared by the load task and onDestroy: created in the task constructor and set back to null
	 * once dismissed, so later checks skip it.
	 */
	private MProgressDialog progressDialog = null;
	private Log4Android log = new Log4Android("MDKQuestionsActivity");
	/**
	 * Created while the activity is constructed on the UI thread, so messages posted from the
	 * loading code are handled on that thread, where a Toast may be shown.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Message 0 is the only one handled; loadQuestions sends it when the server answers
			// with error code 30404.
			switch (msg.what) {
			case 0:
				Toast.makeText(MDKQuestionsActivity.this, "游客登陆，禁止访问", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		log.info("常见问题界面");
		initViews();
	}

	/**
	 * 初始化页面布局
	 */
	private void initViews(){
		//整体的LinearLayout
		createContentLayout();
		//当前Activity的标题，包含图标、标题及意见反馈按钮
		createTitleBar();
		//问题列表
		createListView();
		//分割线
		addDivider();
		//异步请求问题列表
		new QuestionsLoadTask(this).execute();
	}

	/**
	 * 创建主布局
	 */
	private void createContentLayout(){
		contentLayout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(params);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(Color.rgb(245, 245, 235));
		// The root is set as the content view here; createTitleBar and createListView depend on
		// contentLayout already existing.
		setContentView(contentLayout);
	}

	/**
	 * 创建标题
	 */
	private void createTitleBar(){		
		LayoutParams titleLParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleLayout = new RelativeLayout(this);
		titleLayout.setId(0);
		titleLayout.setBackgroundColor(Color.rgb(45, 45, 45));
		// Icon is a fixed 60 by 60 pixel box, left-aligned and vertically centred, with a 15 pixel
		// left margin.
		LayoutParams iconImageParams = new RelativeLayout.LayoutParams(60,60);
		iconImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iconImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
		iconImageParams.setMargins(15, 0, 0, 0);		

		ImageView iconImageView = new ImageView(this);
		// The title text's RIGHT_OF rule looks this id up, so it must differ from the other ids in
		// this title layout.
		iconImageView.setId(3);
		// The drawable is looked up by name at runtime through ResUtil instead of through a
		// generated resource constant.
		Bitmap iconbitmap = BitmapFactory.decodeResource(getResources(), ResUtil.getIdentifier(this, "drawable", "mdk_momo_icon"));
		iconImageView.setImageBitmap(iconbitmap);
		iconImageView.setScaleType(ScaleType.FIT_XY);
		titleLayout.addView(iconImageView, iconImageParams);

		// Places the title text just right of the icon, 10 pixels away and vertically centred.
		LayoutParams questionImageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		questionImageParams.addRule(RelativeLayout.RIGHT_OF, iconImageView.getId());
		questionImageParams.setMargins(10, 0, 0, 0);
		questionImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView titleBar = new TextView(this);
		titleBar.setId(1);
		titleBar.setText("常见问题");
		titleBar.setTextSize(20);
		titleBar.setTextColor(Color.rgb(255, 255, 255));
		titleBar.setGravity(Gravity.CENTER);
		// The bar wraps its content, so this 30 pixel top and bottom padding effectively sets the
		// title bar's height.
		titleBar.setPadding(0, 30, 10, 30);
		titleLayout.addView(titleBar, questionImageParams);

		LayoutParams suggestionImageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Pins the feedback link to the right edge, opposite the icon.
		suggestionImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		suggestionImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
		suggestionImageParams.setMargins(0, 0, 10, 0);
		
		TextView suggestionTextView = new TextView(this);
		suggestionTextView.setId(2);
		suggestionTextView.setText("意见反馈");
		suggestionTextView.setTextSize(15);
		suggestionTextView.setTextColor(Color.rgb(0, 122, 255));
		suggestionTextView.setGravity(Gravity.CENTER);
		suggestionTextView.setPadding(0, 20, 10, 10);
		suggestionTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the feedback screen on top of this one; this screen stays in the back
				// stack.
				Intent intent = new Intent(MDKQuestionsActivity.this, MDKFeedbackActivity.class);
				startActivity(intent);
			}
		});
		titleLayout.addView(suggestionTextView, suggestionImageParams);		
		contentLayout.addView(titleLayout, titleLParams);
	}

	/**
	 * 创建列表
	 */
	private void createListView(){
		listView = new HandyListView(this);
		listView.setId(4);
		listView.setBackgroundColor(getResources().getColor(ResUtil.getIdentifier(this, "color", "mdk_questions_color")));
		listView.setDivider(new ColorDrawable(Color.rgb(225, 222, 214)));
		listView.setDividerHeight(1);	
		// The adapter starts empty; rows appear only after the load task's showQuestions runs.
		adapter = new QuestionsAdapter(this, listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {

				Intent intent = new Intent(MDKQuestionsActivity.this, MDKQuestionDetailActivity.class);
				// The position indexes the adapter's list directly, and the extra carries the
				// question's own id rather than getItemId's hash-based value.
				intent.putExtra("id", adapter.getQuestion(position).getId());
				startActivity(intent);
			}
		});
		LinearLayout.LayoutParams listViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A 30 pixel top margin separates the list from the title bar.
		listViewParams.setMargins(0, 30, 0, 0);
		contentLayout.addView(listView, listViewParams);
	}

	/**
	 * 列表分割线
	 */
	private void addDivider(){
		RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		viewParams.addRule(RelativeLayout.BELOW, listView.getId());
		// The divider is added after the list in the vertical root, so it sits directly under the
		// rows.
		final View view = new View(this);
		view.setBackgroundColor(Color.rgb(225, 222, 214));
		// Shown again once the questions arrive.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				// Re-evaluated on every notifyDataSetChanged: for example, five loaded questions
				// make it VISIBLE, while an empty or null result makes it GONE.
				view.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
			}
		});
		// The adapter has just been created and holds nothing yet, so the divider starts out GONE.
		if(adapter.getCount() > 0){
			view.setVisibility(View.VISIBLE);
		}else{
			view.setVisibility(View.GONE);
		}
		contentLayout.addView(view, viewParams);
	}

	@Override
	protected void onDestroy() {
		// Closes the dialog if the screen is destroyed while loading is still in progress, before
		// the superclass tears the activity down.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * 获取常见问题的Task,异步list
	 *
	 */
	private class QuestionsLoadTask extends BaseTask{

		public QuestionsLoadTask(Context context) {
			super(context);
			// The dialog is created here and given this task; onBeforeRun shows it and onAfterRun
			// dismisses it.
			progressDialog = new MProgressDialog(context, "正在获取信息,请稍等....", this);
		}

		@Override
		protected void onBeforeRun() {
			// Skips showing the dialog when the activity is already finishing.
			if(progressDialog != null && !isFinishing()){
				progressDialog.show();
			}	
		}

		@Override
		protected List<ItemInfo> doWork(Object... objs) throws Exception {
			return loadQuestions(objs);
		}

		/**
		 * An MDKException from the request is caught here and the method returns null instead of
		 * rethrowing. For code 30404, the toast is routed through the handler so it is shown on
		 * the thread that created the handler.
		 */
		protected List<ItemInfo> loadQuestions(Object... objs){
			List<ItemInfo> result = null;
			try {
				result = new MDKOperate().getFeedbackQuestions();
			} catch (MDKException e) {
				if(e.getErrorCode() == 30404){
					handler.sendEmptyMessage(0);//游客登陆
				}
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onSuccess(Object obj) {
			// The object is whatever doWork returned, so it may be null after a caught
			// MDKException.
			showQuestions((List<ItemInfo>)obj);
		}

		/**
		 * Clears the list and then refills it in server order; a null or empty result leaves the
		 * list empty. The final notifyDataSetChanged redraws the rows and fires the divider
		 * observer.
		 */
		protected void showQuestions(List<ItemInfo> result){
			adapter.clear();
			if(result != null && result.size() > 0){
				for (ItemInfo question : result) {
					adapter.addQuestion(question);
				}
			}
			adapter.notifyDataSetChanged();
		}

		@Override
		protected void onAfterRun() {
			// Dismisses only while the dialog is still showing and the activity is not finishing;
			// otherwise onDestroy closes it.
			if(progressDialog != null && !isFinishing() && progressDialog.isShowing()){
				progressDialog.dismiss();
				progressDialog = null;
			}
		}

		@Override
		protected void onError(Exception exception) {
			// Code 30404 shows the guest-login toast and returns; exceptions that are not
			// MDKException fall through to BaseTask's own handling.
			if(exception instanceof MDKException){
				int errorCode = ((MDKException)exception).getErrorCode();
				if(errorCode == 30404){
					Toast.makeText(MDKQuestionsActivity.this, "游客登陆，禁止访问", Toast.LENGTH_SHORT).show();
					return;
				}
			}else{
				super.onError(exception);
			}
		}
	}

	/**
	 * Holds the loaded questions in memory, in the order the server returned them.
	 */
	private class QuestionsAdapter extends BaseAdapter{

		private List<ItemInfo> questions = null;
		LayoutInflater inflater = null;
		HandyListView listView = null;

		public QuestionsAdapter(Context context, HandyListView listView){
			this.listView = listView;
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			questions = new ArrayList<ItemInfo>();
		}	

		@Override
		public int getCount() {
			return questions.size();
		}

		@Override
		public Object getItem(int position) {
			return getQuestion(position);
		}

		public ItemInfo getQuestion(int position){
			return questions.get(position);
		}

		@Override
		public long getItemId(int pos) {
			// The row id is the question object's hash code, not its server id; the item click
			// uses getId for that.
			return questions.get(pos).hashCode();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and a new row is inflated only when none is offered.
			if(convertView == null){
				convertView = inflater.inflate(ResUtil.getIdentifier(MDKQuestionsActivity.this, "layout", "mdk_question_item"), null);
			}
			ItemInfo question = getQuestion(position);
			TextView nameView = (TextView)convertView.findViewById(ResUtil.getIdentifier(MDKQuestionsActivity.this, "id", "mdk_question_textView1"));
			// The tag badge appears only for a non-empty tag; setting GONE in the other branch
			// also hides a badge left over on a recycled row.
			if(!question.getTag().equals("")){
				nameView.setText(question.getTag());
				nameView.setTextColor(Color.WHITE);
				nameView.setBackgroundDrawable(getResources().getDrawable(ResUtil.getIdentifier(MDKQuestionsActivity.this, "drawable", "mdk_import_tag")));
				nameView.setVisibility(View.VISIBLE);
			}else{
				nameView.setVisibility(View.GONE);
			}
			TextView contentTextView = (TextView)convertView.findViewById(ResUtil.getIdentifier(MDKQuestionsActivity.this, "id", "mdk_question_textView2"));			
			contentTextView.setTextColor(Color.BLACK);						
			contentTextView.setText(question.getTitle());			

			return convertView;
		}

		/**
		 * Does not notify observers; showQuestions calls notifyDataSetChanged after refilling.
		 */
		public void clear(){
			questions.clear();
		}

		public void addQuestion(ItemInfo u){
			questions.add(u);
		}
	}		
}
