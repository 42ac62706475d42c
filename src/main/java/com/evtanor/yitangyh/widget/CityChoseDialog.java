/*
 * An Activity shown as a dimmed, dialog-like window that lets the user pick a province, then a
 * city, then an area from three stacked lists backed by the local city database. Provinces load at
 * start; tapping a province loads its cities and clears the areas, and tapping a city loads its
 * areas. Each tap stores the chosen id and name in fields, which are read when building the result
 * Intent. Tapping an area, or the "全国" row, finishes with RESULT_OK. The isAll extra adds a "全部"
 * area row, and the isAllCity extra adds the "全国" province row.
 */
package com.evtanor.yitangyh.widget;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.ui.BaseActivity;
import com.evtanor.yitangyh.db.DBCityModel;
import com.evtanor.yitangyh.db.NativteDataDAL;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市列表
 */
public class CityChoseDialog extends BaseActivity {

	/** 省 LISTVIEW*/
	private ListView lvProvince;

	/** 市 LISTVIEW*/
	private ListView lvCity;

	/**区 LISTVIEW*/
	private ListView lvArea;

	/** 是否选中>全部<*/
	private boolean isAll;

	/**	点击所有城市，没有省,市，区 */
	private boolean isAllCity = false;
	
	/** 省 名称*/
	private String strProvince;

	/** 市 名称*/
	private String cityname;

	/**  区 名称*/
	private String areaname;
	
	/**省Id*/
	private int provinceId;
	/**
	 * 市ID
	 */
	private int cityId;

	/**区ID*/
	private int areaId;

	/**
	 * The extras are read before the provinces are loaded, because the province callback checks
	 * isAllCity and the later area callback checks isAll.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Display display = getWindowManager().getDefaultDisplay();
		android.view.WindowManager.LayoutParams params = getWindow()
				.getAttributes();
		// The window is sized from the default display (height times 6.0, width times 1.0), and
		// the activity behind it is dimmed by half. Touching outside the window finishes the
		// activity.
		params.height = (int) (display.getHeight() * 6.0); //设置透明底框的大小
		params.width = (int) (display.getWidth() * 1.0);
		params.alpha = 1.0f;
		params.dimAmount = 0.5f;
		getWindow().setAttributes(params);
		setFinishOnTouchOutside(true);
		setContentView(R.layout.widget_citychoice);

		// Both flags default to false when the caller does not supply the extra.
		isAll = getIntent().getBooleanExtra("isAll", false);

		isAllCity = getIntent().getBooleanExtra("isAllCity",false);

		init();

		
		// 读取省
		readporvinceFromDB();
	}

	private void init() {
		lvProvince = (ListView) findViewById(R.id.province);
		lvCity = (ListView) findViewById(R.id.city);
		lvArea = (ListView) findViewById(R.id.area);
		// The province id and name are kept in fields so the area listener can later put them into
		// the result.
		lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				DBCityModel model = (DBCityModel) parent.getItemAtPosition(position);
				provinceId = model.getCity_id();
				strProvince = model.getCity_name();

				// An id of -1 can only come from the "全国" row added when isAllCity is set. In that
				// case the activity finishes at once, using the province name as province, city
				// and cityname, and "-1" as the city and area ids.
				if (isAllCity && model.getCity_id() == - 1) {
					Intent intent = new Intent();
					intent.putExtra("province", strProvince);
					intent.putExtra("city", strProvince);
					intent.putExtra("provinceId", String.valueOf(provinceId));
					intent.putExtra("cityId", "-1");
					intent.putExtra("areaId", "-1");
					intent.putExtra("cityname", strProvince);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					// The city query's onFinish also clears the area list, so areas from a
					// previously chosen province do not stay visible.
					readCityFromDB(model.getCity_id());
				}

			}
		});

		lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The city name is kept because the area listener both filters it and returns it
				// as the cityname extra.
				DBCityModel model = (DBCityModel) parent.getItemAtPosition(position);
				cityname = model.getCity_name();
				cityId = model.getCity_id();
				readAreaFromDB(model.getCity_id());
			}
		});

		lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Area rows carry their data in the area_id and area_name fields, not the city
				// fields used by the other two lists.
				DBCityModel model = (DBCityModel) parent.getItemAtPosition(position);
				areaId = model.getArea_id();
				areaname = model.getArea_name();
				Intent intent = new Intent();
				intent.putExtra("province", strProvince);
				// The city extra is built as "province,city,area", with the city part blanked when
				// it is "市辖区", "市" or "县", and the area part blanked when it is "全部". Example:
				// province "P", city "市辖区", area "A" gives "P,,A".
				intent.putExtra("city", strProvince + "," + 
						("市辖区".equalsIgnoreCase(cityname) 
								? "" : ("市".equalsIgnoreCase(cityname) ? "" : ("县".equalsIgnoreCase(cityname) ? "" 
										: cityname))) + ","
						+ ("全部".equalsIgnoreCase(areaname) ? "" : areaname));

				// Every id is sent as a String, so the caller must parse it back to a number.
				intent.putExtra("provinceId", String.valueOf(provinceId));
				intent.putExtra("cityId", String.valueOf(cityId));
				intent.putExtra("areaId", String.valueOf(areaId));
				intent.putExtra("cityname", cityname);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * 读取省，根ID为100000
	 */
	private void readporvinceFromDB() {
		final NativteDataDAL dal = new NativteDataDAL(this);
		// Provinces are the rows whose province_id column equals the root id 100000.
		// readCityFromDB uses the same lookup with a province's id.
		dal.getDataFromID("province_id", 100000, new CustomAsyncResponehandler() {

			@Override
			public void onSuccess(ResponeModel baseModel) {
				List<DBCityModel> listTmp = (List<DBCityModel>) baseModel
						.getResultObject();

				// The "全国" entry gets id -1 and goes at index 0, which is the value the province
				// click listener checks for.
				if (isAllCity) {
					DBCityModel model = new DBCityModel();
					model.setCity_name("全国");
					model.setCity_id(-1);
					listTmp.add(0, model);
				}

				lvProvince.setAdapter(new cityAdapter(listTmp));
			}

			@Override
			public void onFailure(Throwable error, String content) {
			}
		});
	}

	/**
	 * 根据省的id获得市
	 * 
	 * @param provinceID
	 */
	private void readCityFromDB(int provinceID) {
		final NativteDataDAL dal = new NativteDataDAL(this);
		dal.getDataFromID("province_id", provinceID,
				new CustomAsyncResponehandler() {

					@Override
					public void onSuccess(ResponeModel baseModel) {
						List<DBCityModel> cityModelList = (List<DBCityModel>) baseModel
								.getResultObject();
						// A null or empty result becomes an empty list, so the city list is
						// cleared rather than keeping the previous province's cities.
						if(cityModelList != null && cityModelList.size() > 0){
							lvCity.setAdapter(new cityAdapter(cityModelList));
						}else{
							cityModelList = new ArrayList<DBCityModel>();
							lvCity.setAdapter(new cityAdapter(cityModelList));
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {

					}

					@Override
					public void onFinish() {
						// Runs once the city query finishes and empties the area list until a city
						// is tapped.
						lvArea.setAdapter(new areaAdapter(new ArrayList<DBCityModel>()));
					}
				});
	}

	/**
	 * 根据市的id获得区
	 * 
	 * @param cityID
	 */
	private void readAreaFromDB(int cityID) {
		final NativteDataDAL dal = new NativteDataDAL(this);
		dal.getAreaDataFromID(cityID, new CustomAsyncResponehandler() {

			@Override
			public void onSuccess(ResponeModel baseModel) {
				List<DBCityModel> cityModelList = (List<DBCityModel>) baseModel
						.getResultObject();
				if(cityModelList != null && cityModelList.size() > 0){
					// The "全部" row, with area_id -1, is added in front of a non-empty list only
					// when the caller asked for it with isAll.
					if (isAll) {
						DBCityModel model = new DBCityModel();
						model.setArea_id(-1);
						model.setArea_name("全部");
						cityModelList.add(0, model);
					}
					lvArea.setAdapter(new areaAdapter(cityModelList));
				}else{
					// An empty area result always gets a single "全部" row, whatever isAll is, so
					// the user still has a row to tap to finish. Choosing it sends areaId "-1" and
					// an empty area part.
					cityModelList = new ArrayList<DBCityModel>();
					DBCityModel model = new DBCityModel();
					model.setArea_id(-1);
					model.setArea_name("全部");
					cityModelList.add(0, model);
					lvArea.setAdapter(new areaAdapter(cityModelList));
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {

			}
		});
	}
	
	/**
	 * Row holder used by cityAdapter. areaAdapter declares its own identical nested holder, which
	 * shadows this one.
	 */
	class ViewHolder {
		TextView tv;
	}
	
	/**
	 * Backs the area list and shows each model's area name. getItem returns the DBCityModel that
	 * the click listener casts.
	 */
	class areaAdapter extends BaseAdapter{
		
		List<DBCityModel> cityList;
		
		public areaAdapter(List<DBCityModel> cityList){
			this.cityList = cityList;
		}

		@Override
		public int getCount() {
			return cityList.size();
		}

		@Override
		public Object getItem(int position) {
			return cityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// A row is inflated only when there is no recycled view. Its TextView is cached in the
			// view's tag so recycled rows skip findViewById.
			if(convertView==null){
				vh=new ViewHolder();
				convertView=LayoutInflater.from(CityChoseDialog.this).inflate(R.layout.widget_citychoice_items, null);
				vh.tv=(TextView)convertView.findViewById(R.id.text);
				convertView.setTag(vh);
			}else{
				vh=(ViewHolder)convertView.getTag();
			}
			vh.tv.setText(cityList.get(position).getArea_name());
			return convertView;
		}
		
		class ViewHolder {
			TextView tv;
		}
	}
	
	/**
	 * Backs both the province and the city lists and shows each model's city name. getItemId
	 * returns the position.
	 */
	class cityAdapter extends BaseAdapter{

		List<DBCityModel> cityList;
		
		public cityAdapter(List<DBCityModel> cityList){
			this.cityList = cityList;
		}
		@Override
		public int getCount() {
			return cityList.size();
		}

		@Override
		public Object getItem(int position) {
			return cityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if(convertView==null){
				vh=new ViewHolder();
				convertView=LayoutInflater.from(CityChoseDialog.this).inflate(R.layout.widget_citychoice_items, null);
				vh.tv=(TextView)convertView.findViewById(R.id.text);
				convertView.setTag(vh);
			}else{
				vh=(ViewHolder)convertView.getTag();
			}
			vh.tv.setText(cityList.get(position).getCity_name());
			return convertView;
		}
		
	}
}
