/*
 * Reads reference data from the prebuilt SQLite file at AppAplication.adbFilePath: base data rows,
 * optionally filtered by type, and a province, city and area hierarchy. Each public query method
 * builds a SQL string and starts an AsyncTask. The task runs the query on a background thread,
 * maps the cursor rows to model objects, and on the main thread hands the list to a
 * CustomAsyncResponehandler inside a ResponeModel. The read*FromDB methods wrap these queries with
 * callbacks that fill the shared ModeList. They return that list at once, and it gains its rows
 * only when the callback runs.
 */
package com.evtanor.yitangyh.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.evtanor.yitangyh.app.AppAplication;
import com.evtanor.yitangyh.model.DBBaseDataModel;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来处理本地读取的数据
 */
public class NativteDataDAL {


    //存放活动类型的字段的表
    private static final String TABLE_BASEDATA = "t_base_data";

    //城市数据
    private static final String TABLE_CITY = "t_city";

    //本地数据库
    private SQLiteDatabase db;

    //查询任务
    private static AsyncTask<?, ?, ?> task;

    private Context mContext;

    /**
     * One list object is shared by all read*FromDB calls on this instance, so a caller still
     * holding an earlier result sees it emptied and refilled by the next call.
     */
    private List<DBCityModel> ModeList;

    /**
     * 构造函数初始化数据
     *
     * @param context
     */
    public NativteDataDAL(Context context) {
        // Each instance keeps its own connection, which its query tasks read from.
        db = context.openOrCreateDatabase(AppAplication.adbFilePath, Context.MODE_PRIVATE, null);
        mContext = context;
    }

    /**
     * 根据表名得到所有的对应的活动的最基本数据
     *
     * @param call
     * @return
     */
    public NativteDataDAL getBaseDataModels(CustomAsyncResponehandler call, String tableName) {

        // Names are matched without regard to case; any other name starts no task, so the handler
        // is never called.
        if (TABLE_BASEDATA.equalsIgnoreCase(tableName)) {
            task = new BaseDataQueryTask(call);
            ((BaseDataQueryTask) task).execute("SELECT * FROM " + TABLE_BASEDATA + " ;");

        } else if (TABLE_CITY.equalsIgnoreCase(tableName)) {
            task = new BaseCityDataQueryTask(call);
            ((BaseCityDataQueryTask) task).execute("SELECT * FROM " + TABLE_CITY + " ;");
        }


        // Returns this so further calls can be chained.
        return this;
    }

    /**
     * 根据列名和ID 得到城市信息
     *
     * @return
     */
    public NativteDataDAL getDataFromID(String tabname, int provinceId, CustomAsyncResponehandler call) {

        // tabname is used as a t_city column name; getDataFromID("province_id", 100000, h) runs
        // "SELECT * FROM t_city WHERE province_id = 100000 ;".
        task = new BaseCityDataQueryTask(call);
        ((BaseCityDataQueryTask) task).execute("SELECT * FROM t_city WHERE " + tabname + " = " + provinceId + " ;");

        return this;
    }

    /**
     * 根据市级ID 得到县级城市信息
     *
     * @return
     */
    public NativteDataDAL getAreaDataFromID(int cityId, CustomAsyncResponehandler call) {

        // Selects t_area rows whose pid equals cityId; BaseAreaDataQueryTask maps them.
        task = new BaseAreaDataQueryTask(call);
        ((BaseAreaDataQueryTask) task).execute("SELECT * FROM t_area WHERE pid = " + cityId + " ;");

        return this;
    }

    /**
     * 根据类型得到所有的对应的活动的最基本数据
     *
     * @param call
     * @return
     */

    public NativteDataDAL getBaseDataModelsByType(int type, CustomAsyncResponehandler call) {
        // The type is an int, so the filter reads, for example, "WHERE type=2".
        task = new BaseDataQueryTask(call);
        ((BaseDataQueryTask) task).execute("SELECT * FROM " + TABLE_BASEDATA + " WHERE type=" + type + " ;");
        return this;
    }


    /**
     * Creates the list on first use and otherwise empties it in place, keeping the same object
     * that earlier callers received.
     */
    private void initList() {
        if (ModeList == null) {
            ModeList = new ArrayList<DBCityModel>();
        } else if (ModeList.size() > 0) {
            ModeList.clear();
        }
    }

    /**
     * 读取省级数组
     *
     * @return
     */
    public List<DBCityModel> readporvinceFromDB() {

        initList();

        // Fetches the t_city rows whose province_id is 100000.
        getDataFromID("province_id", 100000, new CustomAsyncResponehandler() {

            @Override
            public void onSuccess(ResponeModel baseModel) {

                List<DBCityModel> listTmp = new ArrayList<DBCityModel>();
                listTmp = (List<DBCityModel>) baseModel.getResultObject();
                // A "全国" entry with city_id -1 is put at index 0, ahead of the queried rows.
                DBCityModel dbCityModel = new DBCityModel();
                dbCityModel.setCity_name("全国");
                dbCityModel.setCity_id(-1);
                listTmp.add(0, dbCityModel);
                ModeList.addAll(listTmp);

            }

            @Override
            public void onFailure(Throwable error, String content) {
            }
        });

        // Returned before the query finishes; the entries are added later, on the main thread, in
        // onSuccess.
        return ModeList;
    }


    public List<DBCityModel> readCityFromDB(int provinceID, List<DBCityModel> pcityModel) {

        initList();

        // Adds only the queried cities, with no leading entry, unlike the province list.
        getDataFromID("province_id", provinceID, new CustomAsyncResponehandler() {

            @Override
            public void onSuccess(ResponeModel baseModel) {
                List<DBCityModel> listTmp = new ArrayList<DBCityModel>();
                listTmp = (List<DBCityModel>) baseModel.getResultObject();
                // 查询无结果时为 null
                if (listTmp != null) {
                    ModeList.addAll(listTmp);
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
            }

            @Override
            public void onFinish() {
            }
        });

        return ModeList;
    }

    /**
     * 读取县级城市数组
     *
     * @param cityID
     * @return
     */
    public List<DBCityModel> readAreaFromDB(int cityID, List<DBCityModel> pmodel) {
        initList();
        getAreaDataFromID(cityID, new CustomAsyncResponehandler() {

            @Override
            public void onSuccess(ResponeModel baseModel) {

                List<DBCityModel> listTmp = new ArrayList<DBCityModel>();
                listTmp = (List<DBCityModel>) baseModel.getResultObject();
                // A "全部" entry with area_id -1 always goes first; a city with 3 area rows gives 4
                // entries, and a city with none (null result) gives just this one.
                if (listTmp != null && listTmp.size() > 0) {
                    DBCityModel dbCityModel = new DBCityModel();
                    dbCityModel.setArea_id(-1);
                    dbCityModel.setArea_name("全部");
                    listTmp.add(0, dbCityModel);
                } else {
                    listTmp = new ArrayList<DBCityModel>();
                    DBCityModel dbCityModel = new DBCityModel();
                    dbCityModel.setArea_id(-1);
                    dbCityModel.setArea_name("全部");
                    listTmp.add(0, dbCityModel);
                }
                ModeList.addAll(listTmp);

            }

            @Override
            public void onFailure(Throwable error, String content) {
            }

        });
        // Filled later by onSuccess, as with the other read methods.
        return ModeList;
    }


    /**
     * 根据ID查询对应的数据对象
     */

    private class BaseDataQueryTask extends AsyncTask<String, Void, List<DBBaseDataModel>> {


        private CustomAsyncResponehandler handler;

        public BaseDataQueryTask(CustomAsyncResponehandler handler) {
            this.handler = handler;
        }

        @Override
        protected List<DBBaseDataModel> doInBackground(String... params) {

            // Stays null when no row matches, so onSuccess then receives a null result object
            // rather than an empty list.
            List<DBBaseDataModel> dbBaseDataModels = null;

            //读取数据
            Cursor cursor = db.rawQuery(params[0], null);

            if (cursor != null && cursor.getCount() > 0) {

                dbBaseDataModels = new ArrayList<DBBaseDataModel>();

                while (cursor.moveToNext()) {

                    DBBaseDataModel baseDataModel = new DBBaseDataModel();

                    // Only the id, name and type columns are read; the table must have columns
                    // with these names.
                    baseDataModel.setId(cursor.getInt(cursor.getColumnIndex("id")));

                    baseDataModel.setName(cursor.getString(cursor.getColumnIndex("name")));

                    baseDataModel.setType(cursor.getInt(cursor.getColumnIndex("type")));

                    dbBaseDataModels.add(baseDataModel);

                }

            }

            cursor.close();
            // This closes the connection opened in the constructor. Each further query needs a
            // new NativteDataDAL so that db is open again.
            db.close();

            return dbBaseDataModels;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // onPreExecute runs on the main thread before the background query starts.
            handler.onStart();
        }

        @Override
        protected void onPostExecute(List<DBBaseDataModel> result) {

            super.onPostExecute(result);

            ResponeModel baseModel = new ResponeModel();
            // Status is always true; none of the three tasks calls onFailure.
            baseModel.setStatus(true);
            baseModel.setResultObject(result);
            handler.onSuccess(baseModel);
            handler.onFinish();

        }
    }


    /**
     * 根据ID查询对应的数据对象
     */

    private class BaseCityDataQueryTask extends AsyncTask<String, Void, List<DBCityModel>> {

        private CustomAsyncResponehandler handler;

        public BaseCityDataQueryTask(CustomAsyncResponehandler handler) {
            this.handler = handler;
        }

        @Override
        protected List<DBCityModel> doInBackground(String... params) {


            // Null when the query returns no rows; readCityFromDB checks for this.
            List<DBCityModel> dbBaseDataModels = null;

            //读取数据
            Cursor cursor = db.rawQuery(params[0], null);

            if (cursor != null && cursor.getCount() > 0) {

                dbBaseDataModels = new ArrayList<DBCityModel>();

                while (cursor.moveToNext()) {

                    DBCityModel baseDataModel = new DBCityModel();

                    // Only province_id, city_id and city_name are copied; the area fields keep
                    // their defaults.
                    baseDataModel.setProvince_id(cursor.getInt(cursor.getColumnIndex("province_id")));

                    baseDataModel.setCity_id(cursor.getInt(cursor.getColumnIndex("city_id")));

                    baseDataModel.setCity_name(cursor.getString(cursor.getColumnIndex("city_name")));

                    dbBaseDataModels.add(baseDataModel);

                }

            }

            cursor.close();
            db.close();

            return dbBaseDataModels;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Called on the main thread before the query runs.
            handler.onStart();
        }

        @Override
        protected void onPostExecute(List<DBCityModel> result) {

            super.onPostExecute(result);

            ResponeModel baseModel = new ResponeModel();
            baseModel.setResultObject(result);
            baseModel.setStatus(true);
            // onSuccess and then onFinish both run on the main thread, after doInBackground has
            // closed db.
            handler.onSuccess(baseModel);
            handler.onFinish();

        }
    }


    /**
     * 根据ID查询对应的数据对象行政区域
     */

    private class BaseAreaDataQueryTask extends AsyncTask<String, Void, List<DBCityModel>> {

        private CustomAsyncResponehandler handler;

        public BaseAreaDataQueryTask(CustomAsyncResponehandler handler) {
            this.handler = handler;
        }

        @Override
        protected List<DBCityModel> doInBackground(String... params) {


            // Null when the city has no areas; readAreaFromDB swaps in a list holding only its
            // "全部" entry.
            List<DBCityModel> dbBaseDataModels = null;

            //读取数据
            Cursor cursor = db.rawQuery(params[0], null);

            if (cursor != null && cursor.getCount() > 0) {

                dbBaseDataModels = new ArrayList<DBCityModel>();

                while (cursor.moveToNext()) {

                    DBCityModel baseDataModel = new DBCityModel();

                    // Only area_id and area_name are copied; the province and city fields keep
                    // their defaults.
                    baseDataModel.setArea_id(cursor.getInt(cursor.getColumnIndex("area_id")));

                    baseDataModel.setArea_name(cursor.getString(cursor.getColumnIndex("area_name")));

                    dbBaseDataModels.add(baseDataModel);

                }

            }

            cursor.close();
            db.close();

            return dbBaseDataModels;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            handler.onStart();
        }

        @Override
        protected void onPostExecute(List<DBCityModel> result) {

            super.onPostExecute(result);

            // Unlike the other two tasks, this one sets no status and calls no onFinish, so its
            // handler sees only onStart and onSuccess.
            ResponeModel baseModel = new ResponeModel();
            baseModel.setResultObject(result);
            handler.onSuccess(baseModel);


        }
    }


}
