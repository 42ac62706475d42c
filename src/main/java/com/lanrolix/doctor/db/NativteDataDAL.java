/*
 * Reads base data, cities and areas from a bundled SQLite file on background threads and passes
 * the rows to CustomAsyncResponehandler callbacks. Each query method builds a SQL string, starts
 * one of three AsyncTask subclasses that map cursor rows to model objects, and returns this for
 * chaining. The read*FromDB helpers clear an instance list, start a query and return that list at
 * once. It is filled later on the main thread when onSuccess runs, so callers see it empty until
 * then.
 */
package com.lanrolix.doctor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.lanrolix.doctor.app.AppAplication;
import com.lanrolix.doctor.model.DBBaseDataModel;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:基础数据表操作类
 */
public class NativteDataDAL {

	/**
	 * Holds only the most recently started task, and each query method overwrites it.
	 */
	private static AsyncTask<?, ?, ?> task;
	private static final String TABLE_BASEDATA = "t_base_data";
	private static final String TABLE_CITY = "t_city";
	private Context mContext;
	/**
	 * Static, so every instance shares one connection.
	 */
	private static SQLiteDatabase db;

	public NativteDataDAL(Context context) {
		// The shared handle is opened once and kept open; later instances reuse it rather than
		// opening connections that are never closed.
		if (db == null || !db.isOpen()) {
			db = context.openOrCreateDatabase(AppAplication.adbFilePath, Context.MODE_PRIVATE, null);
		}
		mContext = context;
	}
	/**
	 * 异步查询
	 * @param handler
	 * @param tableName:表名
	 * @return
	 */
	public NativteDataDAL getBaseDataModels(CustomAsyncResponehandler handler, String tableName) {
		// The table name is matched ignoring case. Any other name starts no task, so the handler
		// gets no callback.
		if (TABLE_BASEDATA.equalsIgnoreCase(tableName)) {//查询t_base_data
			task = new BaseDataQueryTask(handler);
			((BaseDataQueryTask) task).execute(new String[] { "SELECT * FROM "
					+ TABLE_BASEDATA + " ;" });
		} else if (TABLE_CITY.equalsIgnoreCase(tableName)) {//查询城市
			task = new BaseCityDataQueryTask(handler);
			((BaseCityDataQueryTask) task).execute(new String[] { "SELECT * FROM "
					+ TABLE_CITY + " ;" });
		}
		return this;
	}

	/**
	 * The column name and id are put straight into the SQL text, and the table is always t_city.
	 */
	public NativteDataDAL getDataFromID(String columnName, int id,
			CustomAsyncResponehandler handler) {
		task = new BaseCityDataQueryTask(handler);
		((BaseCityDataQueryTask) task).execute(
				new String[] { "SELECT * FROM t_city WHERE " + columnName + " = " + id + " ;" });
		return this;
	}

	/**
	 * Loads the t_area rows whose pid equals the given id.
	 */
	public NativteDataDAL getAreaDataFromID(int id,
			CustomAsyncResponehandler handler) {
		task = new BaseAreaDataQueryTask(handler);
		((BaseAreaDataQueryTask) task).execute(
				new String[] { "SELECT * FROM t_area WHERE pid = " + id + " ;" });
		return this;
	}
	
	/**
	 * Filters t_base_data by its integer type column.
	 */
	public NativteDataDAL getBaseDataModelsByType(int type,
			CustomAsyncResponehandler customAsyncResponehandler) {
		task = new BaseDataQueryTask(customAsyncResponehandler);
		((BaseDataQueryTask) task).execute(new String[] { "SELECT * FROM "
				+ TABLE_BASEDATA + " WHERE type=" + type + " ;" });
		return this;
	}

	/**
	 * One result list per instance, reused by every read call. Each read clears it in place, so a
	 * list returned earlier is emptied by the next read on the same instance.
	 */
	private List<DBCityModel> ModeList;

	/**
	 * Creates the list on first use, and otherwise empties it in place so earlier references see
	 * the change.
	 */
	private void initList() {
		if (ModeList == null) {
			ModeList = new ArrayList<DBCityModel>();
		} else if (ModeList.size() > 0) {
			ModeList.clear();
		}
	}

	public List<DBCityModel> readporvinceFromDB() {

		initList();
		getDataFromID("province_id", 100000, new CustomAsyncResponehandler() {

			@Override
			public void onSuccess(ResponeModel baseModel) {
				List<DBCityModel> listTmp = new ArrayList<DBCityModel>();
				listTmp = (List<DBCityModel>) baseModel.getResultObject();
				DBCityModel model = new DBCityModel();
				model.setCity_name("全国");
				model.setCity_id(-1);
				// An extra entry with city id -1 is put at index 0, ahead of the queried rows.
				listTmp.add(0, model);
				ModeList.addAll(listTmp);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				
			}
		});
		// Returned before the query finishes. The rows are added later, when onSuccess runs on the
		// main thread.
		return ModeList;

	}

	public List<DBCityModel> readCityFromDB(int provinceID, final List<DBCityModel> listTmp) {

		initList();
		getDataFromID("province_id", provinceID,
				new CustomAsyncResponehandler() {

					@Override
					public void onSuccess(ResponeModel baseModel) {
						List<DBCityModel> cityModelList = new ArrayList<DBCityModel>();
						cityModelList = (List<DBCityModel>) baseModel.getResultObject();
						// The task returns null when no rows match, and in that case nothing is
						// added.
						if (cityModelList != null) {
							ModeList.addAll(cityModelList);
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {

					}

					// Replaces the handler's onFinish with an empty body.
					public void onFinish() {

					};
				});
		return ModeList;

	}
	public List<DBCityModel> readAreaFromDB(int cityID, final List<DBCityModel> listTmp) {

		initList();
		getAreaDataFromID(cityID,
				new CustomAsyncResponehandler() {

					@Override
					public void onSuccess(ResponeModel baseModel) {
						List<DBCityModel> cityModelList = new ArrayList<DBCityModel>();
						cityModelList = (List<DBCityModel>) baseModel.getResultObject();
						// Both branches put an area id -1 entry first. With no rows, the list
						// holds only that entry.
						if(cityModelList != null && cityModelList.size() > 0){
						DBCityModel model = new DBCityModel();
						model.setArea_id(-1);
						model.setArea_name("全部");
						cityModelList.add(0,model);
						}else{
							cityModelList = new ArrayList<DBCityModel>();
							DBCityModel model = new DBCityModel();
							model.setArea_id(-1);
							model.setArea_name("全部");
							cityModelList.add(0,model);
						}
						ModeList.addAll(cityModelList);
					}

					@Override
					public void onFailure(Throwable error, String content) {

					}
				});
		// Returned before the query finishes, like the other read methods.
		return ModeList;

	}
	
	/**
	 * Maps t_base_data rows to DBBaseDataModel with id, name and type. The result is null when the
	 * query returns no rows.
	 */
	private class BaseDataQueryTask extends
			AsyncTask<String, Void, List<DBBaseDataModel>> {

		private CustomAsyncResponehandler handler;

		public BaseDataQueryTask(CustomAsyncResponehandler handler) {
			this.handler = handler;
		}

		protected List<DBBaseDataModel> doInBackground(String... params) {

			List<DBBaseDataModel> list = null;
			// Runs on a worker thread and uses the static connection shared by all instances.
			Cursor cursor = db.rawQuery(params[0], null);
			if (cursor != null && cursor.getCount() > 0) {
				DBBaseDataModel baseDataModel;
				list = new ArrayList<DBBaseDataModel>();
				while (cursor.moveToNext()) {
					baseDataModel = new DBBaseDataModel();
					baseDataModel.setId(cursor.getInt(cursor.getColumnIndex("id")));
					baseDataModel.setName(cursor.getString(cursor.getColumnIndex("name")));
					baseDataModel.setType(cursor.getInt(cursor.getColumnIndex("type")));
					list.add(baseDataModel);
				}
			}
			cursor.close();
			// The shared handle stays open so later queries can still use it.
			return list;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the main thread before doInBackground starts, so onStart comes
			// before any query work.
			handler.onStart();
		}

		protected void onPostExecute(List<DBBaseDataModel> result) {
			super.onPostExecute(result);
			ResponeModel baseModel = new ResponeModel();
			baseModel.setStatus(true);
			// The status is set to true even when the result is null because no rows matched.
			baseModel.setResultObject(result);

			handler.onSuccess(baseModel);
			// onFinish always follows onSuccess on the main thread.
			handler.onFinish();
		}
	}

	/**
	 * Maps t_city rows to DBCityModel with province id, city id and city name. The result is null
	 * when there are no rows.
	 */
	private class BaseCityDataQueryTask extends
			AsyncTask<String, Void, List<DBCityModel>> {

		private CustomAsyncResponehandler handler;

		public BaseCityDataQueryTask(CustomAsyncResponehandler handler) {
			this.handler = handler;
		}

		protected List<DBCityModel> doInBackground(String... params) {

			List<DBCityModel> list = null;
			Cursor cursor = db.rawQuery(params[0], null);
			// For a query with no matching rows, the list stays null and the empty cursor is
			// closed below.
			if (cursor != null && cursor.getCount() > 0) {
				DBCityModel baseDataModel;
				list = new ArrayList<DBCityModel>();
				while (cursor.moveToNext()) {
					baseDataModel = new DBCityModel();
					baseDataModel.setProvince_id(cursor.getInt(cursor
							.getColumnIndex("province_id")));
					

					baseDataModel.setCity_id(cursor.getInt(cursor
							.getColumnIndex("city_id")));
					baseDataModel.setCity_name(cursor.getString(cursor
							.getColumnIndex("city_name")));
					list.add(baseDataModel);
				}
			}
			cursor.close();
			return list;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			handler.onStart();
		}

		protected void onPostExecute(List<DBCityModel> result) {
			super.onPostExecute(result);
			ResponeModel baseModel = new ResponeModel();
			baseModel.setResultObject(result);
			baseModel.setStatus(true);
			handler.onSuccess(baseModel);
			handler.onFinish();

		}
	}
	/**
	 * Maps t_area rows to DBCityModel with the area id and area name only.
	 */
	private class BaseAreaDataQueryTask extends
			AsyncTask<String, Void, List<DBCityModel>> {

		private CustomAsyncResponehandler handler;

		public BaseAreaDataQueryTask(CustomAsyncResponehandler handler) {
			this.handler = handler;
		}

		protected List<DBCityModel> doInBackground(String... params) {

			List<DBCityModel> list = null;
			Cursor cursor = db.rawQuery(params[0], null);
			if (cursor != null && cursor.getCount() > 0) {
				DBCityModel baseDataModel;
				list = new ArrayList<DBCityModel>();
				while (cursor.moveToNext()) {
					baseDataModel = new DBCityModel();
					baseDataModel.setArea_id(cursor.getInt(cursor
							.getColumnIndex("area_id")));
					baseDataModel.setArea_name(cursor.getString(cursor
							.getColumnIndex("area_name")));
					list.add(baseDataModel);
				}
			}
			cursor.close();
			return list;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			handler.onStart();
		}

		/**
		 * The status is left at the model's default, and onFinish is not called in this task.
		 */
		protected void onPostExecute(List<DBCityModel> result) {
			super.onPostExecute(result);
			ResponeModel baseModel = new ResponeModel();
			baseModel.setResultObject(result);
			handler.onSuccess(baseModel);
		}
	}
}
