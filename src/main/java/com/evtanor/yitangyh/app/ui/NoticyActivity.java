/*
 * Edits a doctor's visiting schedule and specialty text. The schedule is a grid of day rows by
 * three time-of-day columns under a header row. initView builds the day and time tables and makes
 * each non-header cell toggle a flag background when tapped. setPageInfo then loads the stored
 * specialty and the semicolon-separated outTime string into the grid. Saving reads every cell
 * back, rebuilds outTime and sends it with the specialty; on a true status it updates the cached
 * doctor info and closes the page.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.widget.TableView;
import com.evtanor.yitangyh.widget.TitleBar;

import java.util.List;

/**
 * Description: 出诊提醒
 */
public class NoticyActivity extends BaseActivity
{
    private TitleBar titleBar;
    EditText etgoodAtDetails;
    private TableView tableDays,tabTimes;
    private String days[];
    String currentText="";
    TimePicker tpFrom,tpTo;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题

        setContentView(R.layout.activity_noticy);
        initView();
    }


    private void initView()
    {
        etgoodAtDetails = (EditText) getView(R.id.EtgoodAtDetails);
        days = getResources().getStringArray(R.array.days);
        tableDays = (TableView) findViewById(R.id.tableDays);
        // Row 0 is an empty header cell to line up with the time table's header row, and each
        // entry of the days array follows from row 1.
        tableDays.setRow(8);
        tableDays.setCol(1);
        for (int i = 0; i < days.length + 1; i++)
        {
            if (i == 0)
            {
                tableDays.setTextInTab(null, 0, false);
            } else
            {
                tableDays.setTextInTab(days[i - 1], i,false);
            }
        }
        tabTimes = (TableView) findViewById(R.id.tabTimes);
        tabTimes.setRow(8);
        tabTimes.setCol(3);
        // Row 0 gets the three column headings; every other cell only gets a tap listener, so its
        // background alone marks it as chosen.
        for(int i=0;i<8;i++){
            for(int j=0;j<3;j++){
                int[]currentPosition={i,j} ;

                if(i==0&&j==0){

                    tabTimes.setTextInTabLocation(getString(R.string.noticy_morning), currentPosition,false);

                }else  if(i==0&&j==1){

                    tabTimes.setTextInTabLocation(getString(R.string.noticy_afternoon), currentPosition,false);

                }else  if(i==0&&j==2){

                    tabTimes.setTextInTabLocation(getString(R.string.noticy_night), currentPosition,false);

                }else{
                    tabTimes.setOnTextChangeListener(currentPosition, new TableView.IGetTextView()
                    {
                        @Override
                        public void changeText(TextView tv)
                        {
                            if(tv.getBackground()==null){
                                tabTimes.setSelectBackgroud(tv,R.drawable.flags);
                            }else{
                                tabTimes.setSelectBackgroud(tv,0);//0为手动将背景置空
                            }
                        }
                    });
                }
            }
        }
        titleBar=(TitleBar)getView(R.id.titleBar);
        titleBar.setTitle( getString(R.string.noticy_title) );
        titleBar.setRightText( getString(R.string.noticy_save), new TitleBar.OnRightClickLinstener()
        {
            @Override
            public void onclick()
            {
                submitPageRequest();
            }
        } );
        titleBar.setBackBtn( new TitleBar.OnLeftClickLinstener()
        {
            @Override
            public void onclick()
            {
                NoticyActivity.this.finish();
            }
        } );

        setPageInfo();
    }

    private void setPageInfo()
    {

        DoctorLoginModel dlm = getDoctorInfo();
        etgoodAtDetails.setText(dlm.getSpecialty());
        String outTime = dlm.getOutTime();
        // With no stored schedule, every cell starts unchosen.
        String[] timeTexts = {"nothing", "nothing", "nothing", "nothing", "nothing", "nothing", "nothing", "nothing", "nothing"
                , "nothing", "nothing", "nothing", "nothing", "nothing", "nothing", "nothing", "nothing", "nothing",
                "nothing", "nothing", "nothing", "nothing", "nothing", "nothing"};
        if(outTime==null){
        }else{
            String []temp=outTime.split(";");
            {
                // A stored string is used only when it splits into at least 21 parts, one per
                // day-and-period cell; shorter strings keep the defaults.
                if(temp.length>=21)
                    timeTexts=outTime.split(";");
            }
        }
        for (int i = 1;i<8;i++)
        {
            for(int j=0;j<3;j++){
                int currentPosition[]={i,j};
                // Maps grid rows 1..7 to positions 0..20 in timeTexts; for example row 2, column 1
                // gives (2-1)*3+1 = 4.
                int index=((i-1)*3)+j;
                if(index>timeTexts.length)
                    break;
                currentText=  timeTexts[index];
                if(i==0&&j==0){
                    tabTimes.setTextInTabLocation(getString(R.string.noticy_morning), currentPosition,false);
                }else  if(i==0&&j==1){
                    tabTimes.setTextInTabLocation(getString(R.string.noticy_afternoon), currentPosition,false);
                }else  if(i==0&&j==2){
                    tabTimes.setTextInTabLocation(getString(R.string.noticy_night), currentPosition,false);
                }else{
                    // The table list runs row by row and includes the header row, so row i, column
                    // j is at i*3+j; row 1, column 0 is at 3.
                    TextView tv= (TextView)   tabTimes.getTableList().get((i*3)+j);
                    // Only the text "nothing", in any letter case, clears a cell; any other text
                    // marks it.
                    if("nothing".equalsIgnoreCase(currentText)){
                        tabTimes.setSelectBackgroud(tv,0);
                    }else{
                        tabTimes.setSelectBackgroud(tv,R.drawable.flags);
                    }
                }

            }

        }


    }
    /**
     * Kept as a field so the success callback stores the same string that was sent.
     */
    String outTime="";
    private void submitPageRequest()
    {
        List<TextView> listTv=tabTimes.getTableList();
        outTime="";
        // i++ plus i+=2 steps by three, one row at a time. i == 0 is the header row, so rows start
        // at 3, 6, 9, and each row appends the setFlag value of its three cells, each followed by
        // ";".
        for(int i=0;i<listTv.size();i++){
            if(i==0){
            }else{//第一个位置需要舍弃
                outTime=outTime+ setFlag(listTv.get(i))+";"+setFlag(listTv.get(i+1))+";"+setFlag(listTv.get(i+2))+";";
            }
            i+=2;
        }
        // The specialty text is sent on every save, but below the cached copy changes only if
        // checkTextView accepts the field.
        HttpRequest.getInstance(this).updateNotice(getDoctorInfo().getDoctorId(),"",etgoodAtDetails.getText().toString(),outTime, new CustomAsyncResponehandler(){
            @Override
            public void onSuccess(ResponeModel baseModel)
            {
                // The server message is shown whatever the status; a false status leaves the cache
                // and the page unchanged.
                showToast(baseModel.getMsg());
                if (!baseModel.isStatus()) {
                    return;
                }

                DoctorLoginModel dlm = getDoctorInfo();
                dlm.setOutTime(outTime);
                if(checkTextView(etgoodAtDetails)){
                    dlm.setSpecialty(etgoodAtDetails.getText().toString());
                }
                updataDocInfo(dlm);
                finish();
            }
            @Override
            public void onFailure(Throwable error, String content)
            {
                showToast(content);
            }
        });
    }
}
