/*
 * Seat-selection screen for one film showing. onCreate reads the showing details from the
 * launching Intent and builds a date label, then sets the layout; initView reads those fields to
 * fill the header, wires the buttons and seat view, requests the seat map and registers a receiver
 * that reloads it. Every server reply comes back through getHttpResultForTag and is routed by its
 * tag. The seat-map reply rebuilds the seat grids and then triggers an unpaid-order check. The
 * lock reply opens the payment screen. zuoweimap holds the current selection and is shared by the
 * seat callbacks, the buy button and the lock handler.
 */
package com.android.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.run.ViewRun;
import com.android.util.SharedPreUtils;
import com.android.xuanzuo.OnSeatClickListener;
import com.android.xuanzuo.SSThumView;
import com.android.xuanzuo.SSView;
import com.android.xuanzuo.Seat;
import com.android.xuanzuo.SeatInfo;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class XuanZuoActivity extends BaseFragmentActivity{
	/**
	 * Request tags passed to httpResquest and matched in getHttpResultForTag, so each reply
	 * reaches its own branch: seat map, seat lock, order cancel and unpaid-order check.
	 */
	static final String XuanZuoActivity_net = "XuanZuoActivity";
	static final String XuanZuoActivity_net_suoding = "xuanzuo_suoding_refresh";
	static final String quxiaodingdan_net_suoding = "quxiaodingdan_net_suoding";
	static final String XuanZuoActivity_dingdan = "XuanZuoActivity_dingdan";
	
	// 排数和每排的座位数
	private static  int ROW = 20;
	/**
	 * Both counts are static and are overwritten from every seat-map reply ("rows" and "rols"), so
	 * the last loaded layout is shared by all instances; setSeatInfo reads exactly ROW *
	 * EACH_ROW_COUNT seat entries.
	 */
	private static  int EACH_ROW_COUNT = 30;
	private SSView mSSView;
	private SSThumView mSSThumView;

	// 每排座位的信息
	private ArrayList<SeatInfo> list_seatInfos = new ArrayList<SeatInfo>();
	// 每个坐位的状态
	private ArrayList<ArrayList<Integer>> list_seat_conditions = new ArrayList<ArrayList<Integer>>();
	/**
	 * Showing details copied from the Intent extras in onCreate; dateint is the display label
	 * built from date, and place comes from the seat-map reply.
	 */
	String address,time,YID,price,date,dateint,fileID,YingyuanName,filaName,place;
	/**
	 * Selected seats keyed by seat number (bianhao), each value a HashMap<String,String> with
	 * column_num, row_num, text_row and text_col. Null until the first seat-map reply, then
	 * replaced by an empty map on every reload.
	 */
	HashMap<String, Object> zuoweimap;
	/**
	 * Maximum number of seats the view lets the user pick, replaced by the server's "limit" on
	 * each seat-map reply.
	 */
	private int size = 4;
	TextView titleTV,timeTV,filaNameTV,palceTv;
	TextView textTV;
	Button gouwu;
	@Override
	protected void initView() {
		palceTv = (TextView) findViewById(R.id.place);
		gouwu = (Button) findViewById(R.id.gouwu);
		gouwu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Nothing is sent until at least one seat is selected; a null map means the seat
				// map has not loaded yet.
				if (zuoweimap==null||zuoweimap.size()==0) {
					ViewRun.showToast(context, "请先选择座位.");
					return;
				}
				SharedPreUtils sp = new SharedPreUtils(context);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("trancode", "BC0023");
				map.put("userId",
						sp.getString(MyContants.sp_login_useId, ""));
				map.put("place", place);
				map.put("filmId", fileID);
				
				map.put("filmName", filaName);
				map.put("code", YID);
				
				
				map.put("name", YingyuanName);
				map.put("price", price);
				map.put("number", zuoweimap.size()+"");
				
				map.put("flag", "1");
				// The lock request joins date and time with '#', unlike requestMessageList, which
				// concatenates them directly.
				map.put("time", date+"#"+time);
				DecimalFormat df = new DecimalFormat(".0");
				// Total is the unit price times the seat count, formatted to one decimal: price
				// "35" with 2 seats gives "70.0".
				map.put("total", df.format(Double.parseDouble(price)*zuoweimap.size()));
				//获取hashmap的key和value值
				Iterator<Map.Entry<String, Object>> iter = zuoweimap.entrySet().iterator();
				String zuoweihttp = "";
				String zuoweishow = "";
				// Builds the lock string of 1-based "row,col#" pairs plus a matching display
				// string, e.g. seats at row 3 columns 5 and 6 give "3,5#3,6#". The order follows
				// HashMap iteration, not the order of selection.
				while (iter.hasNext()) {
					Map.Entry<String, Object> entry =  iter.next();
					HashMap<String, String> val = ( HashMap<String, String>) entry.getValue();
					String lie = val.get("column_num");
					String hang = val.get("row_num");
					zuoweihttp += hang +","+lie+"#";
					
					String lieshow = val.get("text_col");
					String hangshow = val.get("text_row");
					zuoweishow += hangshow +","+lieshow+"#";
				}
				map.put("seat", zuoweihttp);
				map.put("seat_show", zuoweishow);
				
				
				// The reply lands in the XuanZuoActivity_net_suoding branch, which reads the same
				// zuoweimap to build the payment bundle.
				httpResquest(XuanZuoActivity_net_suoding, MyContants.Base_Url, 1,
						map);
			}
		});
		titleTV = (TextView) findViewById(R.id.title);
		titleTV.setText("选座-"+YingyuanName);
		timeTV = (TextView) findViewById(R.id.time);
		timeTV.setText(dateint+" "+time);
		filaNameTV = (TextView) findViewById(R.id.filmname);
		filaNameTV.setText(filaName);
		
		textTV = (TextView) findViewById(R.id.text);
		// Opens SelectZuoWeiActivity for the same cinema and film with isresult "2", under request
		// code 1024.
		findViewById(R.id.show).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("YID", YID);
				b.putString("fileID",fileID);
				b.putString("isresult", "2");
				b.putString("filaName", filaName);
				b.putString("YingyuanName", YingyuanName);
				Intent intent = new Intent(XuanZuoActivity.this,SelectZuoWeiActivity.class);
				intent.putExtras(b);
				startActivityForResult(intent, 1024);
			}
		});
		
		// 初始化座位数据
		requestMessageList();
		// 初始化座位控件
		init();
		IntentFilter filter = new IntentFilter();
		filter.addAction("zuowei");
		filter.addAction("zhifuzuowei");
		// Registered here and unregistered in onDestroy; "zuowei" switches the showing time and
		// "zhifuzuowei" only reloads the seats.
		registerReceiver(zuoweiReceiver, filter);
		
		
		SharedPreUtils sp = new SharedPreUtils(context);
		// The login check runs after setup, so the screen stays built underneath while
		// LoginActivity is pushed on top.
		if (sp.getString(MyContants.sp_login_useId, "").length()==0) {
			ViewRun.showToast(context, "请先登录");
			goActivity(this, LoginActivity.class, null, R.anim.push_left_in, R.anim.push_left_out);
		}
	}
	public void request() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", new SharedPreUtils(context).getString(MyContants.sp_login_useId, "'"));
		map.put("trancode", "BC0017");
		map.put("flag", "1");
		// Asks for the user's unpaid orders; a non-empty "tickets" list in the reply opens the
		// pending-order dialog.
		httpResquest(XuanZuoActivity_dingdan, MyContants.Base_Url, 1, map);
	}
	private void init() {

		//初始化座位控件
		mSSView = (SSView) findViewById(R.id.mSSView);
		//初始化略缩图控件
		mSSThumView = (SSThumView) findViewById(R.id.ss_ssthumview);
		


		// Selection goes through onSeatLongClick, which adds the seat, and onSeatClick removes it.
		// Both callbacks update zuoweimap, the price on the buy button and the summary text.
		mSSView.setOnSeatClickListener(new OnSeatClickListener() {

			/**
			 * 座位被选中触发
			 * @param column_num 列
			 * @param row_num 行
			 * @param selected 状态
			 * @param bianhao 座位编号
			 * @param rowText 排数
			 * @param colText 号数即几排几号
			 */
			@Override
			public boolean onSeatLongClick(int column_num, int row_num,
					boolean selected, String bianhao,String rowText,String colText) {
				// Uses the display labels rowText and colText, not the grid indexes.
				String desc = "您选择了第" + rowText+"排 第"+colText+"号";
				Toast.makeText(XuanZuoActivity.this, desc, Toast.LENGTH_SHORT).show();
				
				HashMap<String, String> objmap = new HashMap<String, String>();
				objmap.put("bianhao", bianhao);
				//column_num row_num 是从0开始的 所以这里每次增加1
				objmap.put("column_num", (column_num+1)+"");
				objmap.put("row_num",  (row_num+1)+"");

				objmap.put("text_row",rowText);
				objmap.put("text_col",colText);
				
				// Keyed by seat number, so a seat reported twice overwrites its entry and is
				// counted once.
				zuoweimap.put(bianhao, objmap);
				
				DecimalFormat df = new DecimalFormat(".0");
				// The button shows the running total, e.g. 3 seats at price "30" give "立即购买
				// ￥90.0".
				gouwu.setText("立即购买    ￥"+df.format(zuoweimap.size()*Double.parseDouble(price)));
				refreshText();
				
				SharedPreUtils sp = new SharedPreUtils(context);
				if (sp.getString(MyContants.sp_login_useId, "").length()==0) {
					ViewRun.showToast(context, "请先登录");
					goActivity(XuanZuoActivity.this, LoginActivity.class, null, R.anim.push_left_in, R.anim.push_left_out);
				}
				return false;
			}

			
			
			@Override
			public void onRefresh() {
			}
			
			
			/**
			 * 座位被取消选中触发
			 * @param column_num 列
			 * @param row_num 行
			 * @param selected 状态
			 * @param bianhao 座位编号
			 * @param rowText 排数
			 * @param colText 号数即几排几号
			 */
			@Override
			public boolean onSeatClick(int column_num, int row_num,
					boolean selected, String bianhao,String rowText,String colText) {
				String desc = "您取消了第" + rowText+"排 第"+colText+"号";
				Toast.makeText(XuanZuoActivity.this, desc, Toast.LENGTH_SHORT).show();
				zuoweimap.remove(bianhao);
				
				DecimalFormat df = new DecimalFormat(".0");
				// With no seats left the price is dropped from the label instead of showing a zero
				// total.
				if (zuoweimap.size()==0) {
					gouwu.setText("立即购买");
				}
				else {
					
					gouwu.setText("立即购买    ￥"+df.format(zuoweimap.size()*Double.parseDouble(price)));
				}
				
				refreshText();
				return false;
			}
		});
	}
	/**
	 * Rebuilds the summary text from every selected seat, e.g. "你选择了3排5号,3排6号,". It greys the
	 * first 4 characters, which is exactly the fixed prefix; with no selection only the prefix
	 * remains.
	 */
	void refreshText(){
		String str = "你选择了";
		//获取hashmap的key和value值
		Iterator<Map.Entry<String, Object>> iter = zuoweimap.entrySet().iterator();
		
		while (iter.hasNext()) {
			Map.Entry<String, Object> entry =  iter.next();
			Object val =  entry.getValue();
			@SuppressWarnings("unchecked")
			HashMap<String, String> data = (HashMap<String, String>) val;
			str+=	data.get("text_row")+"排"+data.get("text_col")+"号,";
		}
		SpannableStringBuilder style=new SpannableStringBuilder(str);   
		style.setSpan(new ForegroundColorSpan(Color.GRAY),0,4,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);   
		textTV.setText(style);  
	}
	/**
	 * 根据服务器传回来的数据设置座位数据
	 */
	private void setSeatInfo(List<HashMap<String, String>> list) {
		
		// Seat entries are consumed in row-major order through one running index. A list shorter
		// than ROW * EACH_ROW_COUNT ends in an IndexOutOfBoundsException.
		Log.i("", "---------"+list.size());
		// 每排
		list_seatInfos.clear();
		list_seat_conditions.clear();
		int index = 0;
		for (int i = 0; i < ROW; i++) {
			SeatInfo mSeatInfo = new SeatInfo();
			// 位置信息
			ArrayList<Seat> mSeatList = new ArrayList<Seat>();
			ArrayList<Integer> mConditionList = new ArrayList<Integer>();
			// 每个位置
			for (int j = 0; j < EACH_ROW_COUNT; j++) {

				Seat mSeat = new Seat();
				
				HashMap<String, String> map = list.get(index);
				index++;
				String seatNo = map.get("seatNo");
				String state = map.get("state");
				// The server state is mapped to the view's condition codes: "1" gives 2, "2" gives
				// 0, any other value gives 1. A missing state makes equals throw.
				if (state.equals("1")) {
					mConditionList.add(2);
					Log.i("", "选中了---------");
				}
				else if (state.equals("2")) {
					mConditionList.add(0);
				}
				else {
					mConditionList.add(1);
				}
				
				
				// 设置座位的信息
				mSeat.setDamagedFlg("");
				mSeat.setLoveInd("0");
				// The seat number is passed back by the seat callbacks as bianhao and becomes the
				// key in zuoweimap.
				mSeat.bianhao = seatNo; // 座位序列号,用来标识座位

				mSeat.showL = map.get("seatcol"); // 显示用的列号
				mSeat.showR = map.get("seatrow"); // 显示用的排号

				mSeatList.add(mSeat);
			}
			// 设置座位某一排的具体信息
			mSeatInfo.setDesc(String.valueOf(i + 1));
			mSeatInfo.setRow(String.valueOf(i + 1));
			mSeatInfo.setSeatList(mSeatList);
			// 将排的数据添加到整个屏当中
			list_seatInfos.add(mSeatInfo);
			// 将排的座位状态添加到整个屏当中
			list_seat_conditions.add(mConditionList);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any failure while reading the extras, such as a missing extras Bundle, restarts the app
		// through ViewRun.restartApp; setContentView below still runs afterwards.
		try {
			
		
		 address = this.getIntent().getExtras().getString("address");
		 date = this.getIntent().getExtras().getString("date");
		 price = this.getIntent().getExtras().getString("price");
		 time = this.getIntent().getExtras().getString("time");
		 YID = this.getIntent().getExtras().getString("YID");
		 fileID = this.getIntent().getExtras().getString("fileID");
		 YingyuanName = this.getIntent().getExtras().getString("YingyuanName");
		 filaName = this.getIntent().getExtras().getString("filaName");
		
				// date is compared as a "yyyy-MM-dd" string with today, tomorrow and the day after
				// from date(i), giving "今天", "明天" or "后天". A date equal to date(1) therefore
				// becomes "明天" followed by its month and day.
				if (date.equals(date(0))) {
					dateint = "今天";
				}
				else if (date.equals(date(1))) {
					dateint = "明天";
				}
				else if (date.equals(date(2)))
				{
					dateint = "后天";
				}
				else
				{
					dateint = "";
				}
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");    
				Date Mydate;
				try {
					// If date does not parse, dateint keeps only the day prefix, which may be
					// empty.
					Mydate = formatter .parse(date);
					formatter = new SimpleDateFormat("MM月dd日");  
					dateint += formatter.format(Mydate);
				} catch (ParseException e) {
					e.printStackTrace(); 
				}
			

		} catch (Exception e) {
			e.printStackTrace();
			ViewRun.restartApp(this); 
		}
		
	
		setContentView(R.layout.xuanzuo);
	}
	
	/**
	 * Returns the current date shifted by i days, formatted "yyyy-MM-dd" in the default time zone;
	 * i=0 is today.
	 */
	public String date(int i){
		Date date = new Date(); //当前日期    
				 Calendar calendar = new GregorianCalendar();    
				 calendar.setTime(date);    
				 calendar.add(calendar.DATE,i);//把日期往后增加i天,正数往后推,负数往前移动    
				 date=calendar.getTime();   //这个时间就是日期往后推i天的结果    
				  SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");    
				 String dateString = formatter.format(date);   
				return dateString;
	}
	
	private BroadcastReceiver zuoweiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("", "BroadcastReceiver");
			// A "zuowei" broadcast supplies a new date and time, rebuilds the label the same way
			// as onCreate and hides the seat view. The view becomes visible again when the
			// seat-map reply arrives.
			if (intent.getAction().equals("zuowei")) {
				date = intent.getStringExtra("date");
				time = intent.getStringExtra("time");
				if (date.equals(date(0))) {
					dateint = "今天";
				}
				else if (date.equals(date(1))) {
					dateint = "明天";
				}
				else if (date.equals(date(2)))
				{
					dateint = "后天";
				}
				else
				{
					dateint = "";
				}
			
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");    
				Date Mydate;
				try {
					Mydate = formatter .parse(date);
					formatter = new SimpleDateFormat("MM月dd日");  
					dateint += formatter.format(Mydate);
				} catch (ParseException e) {
					e.printStackTrace(); 
				}
			
				timeTV.setText(dateint+" "+time);
				mSSView.setVisibility(View.INVISIBLE);
				
				requestMessageList();
			}
			else if (intent.getAction().equals("zhifuzuowei")) {
				requestMessageList();
			}
		}
		
	};

	// 请求座位信息
	public void requestMessageList() {
		SharedPreUtils sp = new SharedPreUtils(context);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("trancode", "BC0022");
		map.put("filmId", fileID);
		map.put("code", YID);
		map.put("place", address);
		map.put("time", date+time);
		httpResquest(XuanZuoActivity_net, MyContants.Base_Url, 1,
				map);
	}

	@Override
	protected void getHttpResultForTag(String tag,
			final HashMap<String, Object> result) {
		super.getHttpResultForTag(tag, result);
		if (XuanZuoActivity_net.equals(tag)) {
			
			// Every reload starts with an empty selection, which is why the summary text and the
			// buy label are reset below.
			zuoweimap = new HashMap<String, Object>();
			 
			HashMap<String, String> listdata = (HashMap<String, String>) result
					.get("infor");
			// ROW and EACH_ROW_COUNT must be set before setSeatInfo, which sizes its loops from
			// them; mSSView.init takes the column count first and the row count second.
			ROW = Integer.parseInt(listdata.get("rows"));
			EACH_ROW_COUNT = Integer.parseInt(listdata.get("rols"));
			
			setSeatInfo((List<HashMap<String, String>>) result.get("seats"));
			mSSView.init(EACH_ROW_COUNT, ROW, list_seatInfos,
					list_seat_conditions, mSSThumView,5);
			size = Integer.parseInt(listdata.get("limit"));
			mSSView.setSize(size);
			
			place = listdata.get("place");
			palceTv.setText(place+"屏幕方向");
			mSSView.setVisibility(View.VISIBLE);
			
			textTV.setText("");
			
			if (zuoweimap.size()==0) {
				gouwu.setText("立即购买");
			}
			
			// Each seat-map load is followed by the unpaid-order check.
			request();
		}
		
		else if (XuanZuoActivity_dingdan.equals(tag)) {
			final java.util.List<HashMap<String, String>> list = (List<HashMap<String, String>>) result
					.get("tickets");
			// The dialog cannot be closed by touching outside, and the key listener consumes the
			// first Back press, so the user must choose one of the two buttons.
			if (list.size()>0) {
				final Dialog dialog = new Dialog(context, R.style.dialog);
				dialog.setCanceledOnTouchOutside(false);
				LinearLayout muylayout = (LinearLayout) LayoutInflater.from(context).inflate(
						R.layout.muydialog_layout, null);
				TextView tv = (TextView) muylayout.findViewById(R.id.text);
				tv.setText("你还有一个订单未处理,请到我的未付款订单中去取消或者支付.");
				DialogInterface.OnKeyListener keylistener=new DialogInterface.OnKeyListener(){ 
		            @Override 
		            public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event){ 
		                if(keyCode == KeyEvent.KEYCODE_BACK &&event.getRepeatCount() == 0 ){ 
		                    return true; 
		                }else{ 
		                    return false; 
		                } 
		            } 
		        }; 
		        dialog.setOnKeyListener(keylistener); // 所有physicalButton 事件 回调处理
				muylayout.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// "sure" leads to WEIFUKuanActivity, where unpaid orders are shown.
						goActivity(XuanZuoActivity.this, WEIFUKuanActivity.class, null, R.anim.push_left_in, R.anim.push_left_out);
					}
				});
				muylayout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("userId", new SharedPreUtils(context).getString(MyContants.sp_login_useId, "'"));
						map.put("trancode", "BC0040");
						// "cancel" sends BC0040 for this user; its reply reloads the seat map
						// through the quxiaodingdan_net_suoding branch.
						httpResquest(quxiaodingdan_net_suoding, MyContants.Base_Url, 1, map);
					}
				});
				dialog.setContentView(muylayout);
				dialog.show();
			}
		}
		else if (tag.equals(XuanZuoActivity_net_suoding)) {
			// The seat lock succeeded: the showing, the selection and the server's flowNo are
			// packed for ZhiFuActivity.
			Bundle b = new Bundle();
			b.putString("YID", YID);
			b.putString("fileID", fileID);
			
			b.putString("price", price);
			b.putString("zongjia", price);
			
			b.putString("num", zuoweimap.size()+"");
			
			
			
			//获取hashmap的key和value值
			Iterator<Map.Entry<String, Object>> iter = zuoweimap.entrySet().iterator();
			String zuowei = "";
			String zuoweihttp = "";
			while (iter.hasNext()) {
				Map.Entry<String, Object> entry =  iter.next();
				HashMap<String, String> val = ( HashMap<String, String>) entry.getValue();
				String lie = val.get("column_num");
				String hang = val.get("row_num");
				zuoweihttp += hang +","+lie+"#";
				
				String hangshow = val.get("text_row");
				String lieshow = val.get("text_col");
				// The display string separates seats with spaces, e.g. "3排5号 3排6号 ".
				zuowei += hangshow +"排"+lieshow+"号"+" ";
			}
			b.putString("place", place);
			b.putString("zuoweihttp", zuoweihttp);
			b.putString("zuowei", zuowei);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");    
			Date Mydate;
			try {
				// If date does not parse, the "date" entry is left out of the bundle.
				Mydate = formatter .parse(date);
				formatter = new SimpleDateFormat("MM月dd日");  
				b.putString("date",formatter.format(Mydate)+" "+time);
			} catch (ParseException e) {
				e.printStackTrace(); 
			}
			
			HashMap<String, String> map_net = (HashMap<String, String>) result
					.get("infor");
			// flowNo is read from the lock reply's "infor" map.
			b.putString("flowNo", map_net.get("flowNo"));
			
			b.putString("time", date+"#"+time);
			
			b.putString("filaName", filaName);
			b.putString("YingyuanName", YingyuanName);
			
			goActivity(XuanZuoActivity.this, ZhiFuActivity.class, b, R.anim.push_left_in, R.anim.push_left_out);
			
			// Shown after ZhiFuActivity is started, as a reminder that the locked seats have a
			// ten-minute limit.
			ViewRun.showToast(context, "请在10分钟内购买,否则将自动释放此票.");
			
		}
		else if (quxiaodingdan_net_suoding.equals(tag)) {
			requestMessageList();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initView, so the receiver lives only as long as this
		// activity.
		unregisterReceiver(zuoweiReceiver);
	}
	 Handler  colseHandler = new Handler(){
	        @Override
	        public void handleMessage(Message msg) {
	                super.handleMessage(msg);
	                HashMap<String,String> obj = (HashMap<String, String>) msg.obj;
	              
	        };
	 };
}
