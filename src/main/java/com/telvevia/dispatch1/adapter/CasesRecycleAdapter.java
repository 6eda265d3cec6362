/*
 * Binds case records to rows of a RecyclerView. Each row shows the case's owner, location, a
 * shortened summary, and the date and time split from its case date. It also shows an icon and
 * label chosen by case type and a coloured badge chosen by status. Tapping a row clears the case's
 * newly-added flag in the local SuperVisorDataBase, asks the hosting HomeActivity to refresh its
 * count, and pushes a SingleCaseFragment one level deeper through FragmentNavigation. Every bind
 * queries that database through checkNewCase, every tap writes to it through updateNewLYCases, and
 * each of those calls opens and closes its own SuperVisorDataBase.
 */
package com.telvevia.dispatch1.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvevia.dispatch1.HomeActivity;
import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.fragments.SingleCaseFragment;
import com.telvevia.dispatch1.interfaces.FragmentNavigation;
import com.telvevia.dispatch1.pojomodels.Cases;

import java.util.ArrayList;

public class CasesRecycleAdapter extends RecyclerView.Adapter<CasesRecycleAdapter.ViewHolderItems> {

    private final LayoutInflater mLayoutInflator;
    /**
     * Held by reference, not copied, so rows read the caller's list, and changes to it show once
     * the adapter is notified.
     */
    private ArrayList<Cases> mCasesList;
    Context mContext;
    private FragmentNavigation mFragmentNavigation;
    /**
     * Navigation depth of the screen showing this list; a tapped case opens at instance + 1.
     */
    private int instance;


    public CasesRecycleAdapter(Context mContext, ArrayList<Cases> mCasesList, int instance,
                               FragmentNavigation mFragmentNavigation) {
        this.instance = instance;
        this.mFragmentNavigation = mFragmentNavigation;
        this.mCasesList = mCasesList;
        this.mContext = mContext;
        // The inflater is taken once from the context's system service and reused by every
        // onCreateViewHolder call.
        mLayoutInflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolderItems onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row layout params from the
        // RecyclerView but leaves attaching it to the RecyclerView.
        View  view = mLayoutInflator.inflate(R.layout.casesrecycleadapter, parent, false);
        return new ViewHolderItems(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderItems holder, int position) {
        final Cases cases = mCasesList.get(position);
        // String concatenation turns a null owner or location into the text null instead of
        // throwing.
        holder.mCaseOwner.setText(" " + cases.getOwner());
        holder.mCaseLocation.setText(" " + cases.getLocation());
        String caseSummary = cases.getCaseSummary();
        // Summaries of 20 characters or more show their first 20 followed by "..", so a
        // 25-character summary becomes 20 characters plus two dots, and an exactly 20-character
        // one also gets the dots. getCaseSummary must not return null, or length() throws.
        if (caseSummary.length() >= 20){
            holder.mCaseName.setText(caseSummary.substring(0,20) + "..");
        }else {
            holder.mCaseName.setText(caseSummary);
        }
        // The case date must contain a "T" between its date and time parts. The part before the
        // first "T" becomes the date and the part after it the time. A value with no "T" splits
        // into a single element, so reading index 1 throws ArrayIndexOutOfBoundsException.
        String dateAndTime[] = cases.getCaseDate().split("T");
        String finalDate = dateAndTime[0];
        String finalTime= dateAndTime[1];

        holder.mCaseTime.setText(finalTime);
        holder.mCaseDate.setText(finalDate);
        // A new Listener is attached on every bind, so a recycled row opens the case it currently
        // shows, not the one it was first bound to.
        holder.itemView.setOnClickListener(new Listener(holder.itemView, cases));


        if (checkNewCase(cases.getCaseId())) {
            if (cases.getPriority().equalsIgnoreCase("CA_SE_EMERGENCY")) {
                holder.mBackgroundColor.setBackgroundColor(mContext.getResources().getColor(R.color.jobDeleted));
            } else {
                holder.mBackgroundColor.setBackgroundColor(mContext.getResources().getColor(R.color.Text_White));
            }
        } else {
            holder.mBackgroundColor.setBackgroundColor(mContext.getResources().getColor(R.color.Text_White));
        }


        // Emergency priority, matched without regard to case, sets the jobDeleted colour on the
        // row background, and any other priority sets Text_White. getPriority must not return
        // null.
        if (cases.getPriority().equalsIgnoreCase("CA_SE_EMERGENCY")) {
            holder.mBackgroundColor.setBackgroundColor(mContext.getResources().getColor(R.color.jobDeleted));

        } else {

            holder.mBackgroundColor.setBackgroundColor(mContext.getResources().getColor(R.color.Text_White));
        }

        // The case type picks the icon, label text and label colour. Matching ignores case, and a
        // type that matches none of the listed codes falls through to the service-request look in
        // the final else. getType must not return null.
        if (cases.getType().equalsIgnoreCase("CA_RE_NEWPR")||cases.getType().equalsIgnoreCase("CA_RE_NEWPR") ){
            holder.mCaseImage.setBackgroundResource(R.mipmap.problem);
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.problem));
            holder.mCaseStatusText.setText("NEW PROBLEM");
        }else if (cases.getType().equalsIgnoreCase("CA_RE_BADSER")){
            holder.mCaseImage.setBackgroundResource(R.mipmap.bad_service);
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.bad_service));
            holder.mCaseStatusText.setText("BAD SERVICE");

        }else if (cases.getType().equalsIgnoreCase("CA_RE_INSTR")){
            holder.mCaseImage.setBackgroundResource(R.mipmap.instructions_not_clear);
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.problem));
            holder.mCaseStatusText.setText("INSTRUCTION NOT CLEAR");

        }else if (cases.getType().equalsIgnoreCase("CA_RE_ETA")){
            holder.mCaseImage.setBackgroundResource(R.mipmap.eta);
            holder.mCaseStatusText.setText("ETA");
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.etaColor));
        }
        else if (cases.getType().equalsIgnoreCase("CA_RE_PLOREQ")){
            holder.mCaseImage.setBackgroundResource(R.mipmap.plow_request);
            holder.mCaseStatusText.setText("PLOW REQUEST");
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.plow));

        }else if (cases.getType().equalsIgnoreCase("CA_RE_SALREQ")){
            holder.mCaseImage.setBackgroundResource(R.mipmap.salt_request);
            holder.mCaseStatusText.setText("SALT REQUEST");
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.salt_req));
        }else if (cases.getType().equalsIgnoreCase("CA_RE_SHOREQ")){
            holder.mCaseImage.setBackgroundResource(R.mipmap.shovel_request);
            holder.mCaseStatusText.setText("SHOVELING REQUEST");
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.salt_req));
        }else if (cases.getType().equalsIgnoreCase("CA_RE_COMPLA")){
            holder.mCaseImage.setBackgroundResource(R.mipmap.complaint);
            holder.mCaseStatusText.setText("COMPLAINT");
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.completeCase));
        }
        else if (cases.getType().equalsIgnoreCase("CA_RE_DAMAGE")){
            holder.mCaseImage.setBackgroundResource(R.mipmap.damage);
            holder.mCaseStatusText.setText("DAMAGE");
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.danger));
        }else if (cases.getType().equalsIgnoreCase("CA_RE_EXACAV")){
            holder.mCaseImage.setBackgroundResource(R.mipmap.excevation);
            holder.mCaseStatusText.setText("EXCAVATION");
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.excevation));
        }
        else if (cases.getType().equalsIgnoreCase("CA_RE_RELOCA")){
            holder.mCaseImage.setBackgroundResource(R.mipmap.relocation);
            holder.mCaseStatusText.setText("RELOCATION");
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.recloction));
        }
        else if (cases.getType().equalsIgnoreCase("CA_RE_INVDIS")){
            holder.mCaseImage.setBackgroundResource(R.mipmap.invoice_dispute);
            holder.mCaseStatusText.setText("INVOICE DISPUTE");
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.invoice));
        }
        else if (cases.getType().equalsIgnoreCase("CA_RE_ROUMOD")){
            holder.mCaseImage.setBackgroundResource(R.mipmap.routing_modification);
            holder.mCaseStatusText.setText("ROUTING MODIFICATION");
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.roucting));
        }
        else if (cases.getType().equalsIgnoreCase("CA_RE_SERSUS")){
            holder.mCaseImage.setBackgroundResource(R.mipmap.service_suspend);
            holder.mCaseStatusText.setText("SERVICE SUSPENSION");
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.service_sup));
        }
        else if (cases.getType().equalsIgnoreCase("CA_RE_SITVIS")){
            holder.mCaseImage.setBackgroundResource(R.mipmap.site_visit);
            holder.mCaseStatusText.setText("SITE VISIT");
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.site_visited));
        }
        else if (cases.getType().equalsIgnoreCase("CA_RE_SLIFAL")){
            holder.mCaseImage.setBackgroundResource(R.mipmap.slip_n_fall);
            holder.mCaseStatusText.setText("SLIP N FALL");
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.slip));
        }
        else {
            // Like every branch above, this one sets the icon, text and colour together, so a
            // recycled row keeps nothing from the case it showed before.
            holder.mCaseImage.setBackgroundResource(R.mipmap.service_request);
            holder.mCaseStatusText.setText("SERVICE REQUEST");
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.service_request));
        }
            // The status sets the badge text and colour. CA_ST_NEW and CA_ST_ESCA both read New,
            // and CA_ST_HOLD and CA_ST_CANCEL both read On Hold. A status matching none of the
            // listed codes shows "--" on the salt_bag_color background, which CA_ST_CLOSED also
            // uses.
            if (cases.getStatus().equalsIgnoreCase("CA_ST_NEW")||cases.getStatus().equalsIgnoreCase("CA_ST_ESCA")) {
        holder.mCaseStatus.setBackgroundColor(mContext.getResources().getColor(R.color.button_green));
                holder.mCaseStatus.setText("New");
    } else if (cases.getStatus().equalsIgnoreCase("CA_ST_HOLD")||cases.getStatus().equalsIgnoreCase("CA_ST_CANCEL")) {
        holder.mCaseStatus.setBackgroundColor(mContext.getResources().getColor(R.color.cancel_onhold));
                holder.mCaseStatus.setText("On Hold");

    } else if (cases.getStatus().equalsIgnoreCase("CA_ST_FINISH")) {
        holder.mCaseStatus.setBackgroundColor(mContext.getResources().getColor(R.color.finished));
        holder.mCaseStatus.setText("Finished");
    } else if (cases.getStatus().equalsIgnoreCase("CA_ST_CLIUPD")) {
        holder.mCaseStatus.setBackgroundColor(mContext.getResources().getColor(R.color.clientupdated));
        holder.mCaseStatus.setText("Client Updated");
    }
    else if (cases.getStatus().equalsIgnoreCase("CA_ST_CLOSED")) {
        holder.mCaseStatus.setBackgroundColor(mContext.getResources().getColor(R.color.salt_bag_color));
        holder.mCaseStatus.setText("Closed");
    }
    else if (cases.getStatus().equalsIgnoreCase("CA_ST_ETAREP")) {
        // CA_ST_ETAREP shares the clientupdated colour with CA_ST_CLIUPD and differs only in its
        // text.
        holder.mCaseStatus.setBackgroundColor(mContext.getResources().getColor(R.color.clientupdated));
        holder.mCaseStatus.setText("ETA Replied");
    } else if (cases.getStatus().equalsIgnoreCase("CA_ST_INPROG")) {
        holder.mCaseStatus.setBackgroundColor(mContext.getResources().getColor(R.color.button_orange));
        holder.mCaseStatus.setText("In-Progress");
    }

    else {
        holder.mCaseStatus.setBackgroundColor(mContext.getResources().getColor(R.color.salt_bag_color));
       holder.mCaseStatus.setText("--");
    }

    }

    @Override
    public int getItemCount() {
        return mCasesList.size();
    }

    /**
     * Finds every view of the row once, when the holder is created, so binding only sets values.
     */
    class ViewHolderItems extends RecyclerView.ViewHolder {
        View itemView;
        ImageView mCaseImage;

        TextView mCaseOwner;

        TextView mCaseLocation;
        LinearLayout mBackgroundColor;

        TextView mCaseTime;
        TextView mCaseDate;

        TextView mCaseStatus;
        TextView mCaseName;
        TextView mCaseStatusText;

        public ViewHolderItems(View itemView) {
            super(itemView);
            this.itemView = itemView;
            mCaseImage = itemView.findViewById(R.id.caseImage);
            mCaseName = itemView.findViewById(R.id.case_name);
            mCaseOwner = itemView.findViewById(R.id.case_ownerd);
            mCaseLocation = itemView.findViewById(R.id.case_Location_address);
            mCaseTime = itemView.findViewById(R.id.case_time);
            mCaseDate = itemView.findViewById(R.id.case_date);
            mCaseStatus = itemView.findViewById(R.id.case_status);
            mCaseStatusText = itemView.findViewById(R.id.caseStatusText);
            mBackgroundColor = itemView.findViewById(R.id.linearWhite);

        }
    }

    /**
     * Holds the Cases object from its bind, so a tap acts on that object rather than re-reading
     * the list by position.
     */
    class Listener implements View.OnClickListener {
        View itemView;
        Cases cases;

        public Listener(View itemView, Cases cases) {
            this.itemView = itemView;
            this.cases = cases;

        }

        @Override
        public void onClick(View v) {
            // The newly-added flag is set to 0 before updateCount is called, so that call runs
            // after the update has been issued. The cast requires mContext to be a HomeActivity;
            // any other context throws ClassCastException.
            updateNewLYCases(cases.getCaseId());
            ((HomeActivity) mContext).updateCount();


            // Without a FragmentNavigation, the tap still clears the flag and refreshes the count,
            // but opens nothing.
            if (mFragmentNavigation != null) {

                mFragmentNavigation.pushFragment(SingleCaseFragment.newInstance(instance + 1, cases.getCaseId()));
            }
        }
    }
    /**
     * Returns true when the cases table holds at least one row with this case_id and
     * case_newly_add = 1. A null cursor counts as not new. The int id is appended to the SQL text.
     * The cursor is closed before the database.
     */
    protected boolean checkNewCase(int id) {
        SuperVisorDataBase mDb;
        boolean flag = false;
        mDb = new SuperVisorDataBase(mContext);
        mDb.openDatabase();
        String sql = "Select * from  cases  where case_newly_add = 1 and case_id = " + id;
        Cursor rs = mDb.getData(sql);
        if ((rs != null) && (rs.getCount() > 0) && (rs.moveToFirst())) {
            flag = true;
        }
        if (rs != null) {
            rs.close();
        }
        mDb.closeDatabase();
        return flag;
    }

    /**
     * Sets case_newly_add to 0 for every row whose case_id equals id, passing the id as a bound
     * argument through whereArgs.
     */
    private void updateNewLYCases(int id) {
        SuperVisorDataBase mSuperVisorDataBase;
        mSuperVisorDataBase = new SuperVisorDataBase(mContext);
        mSuperVisorDataBase.openDatabase();
        // UPDATE Cases TABLE
        ContentValues mValues = new ContentValues();
        mValues.put("case_newly_add", 0);
        String selection = " cases ";
        String whereClause = "case_id =?";
        String whereArgs[] = {String.valueOf(id)};
        mSuperVisorDataBase.updateData(mValues, selection, whereClause, whereArgs);
        mSuperVisorDataBase.closeDatabase();

    }

}
