/*
 * Displays one support case as a scrolling list in which the case's own header card comes first
 * and each comment message follows it in list order. Every adapter position above zero is shifted
 * down by one to find its message, so the message list and the header share one position range.
 * Binding the header runs three steps on the shared Cases object: setCaseData fills the text
 * fields, setCaseStatus picks the status badge and setType picks the category icon and label.
 * Because these read the object each time they bind, status() changes what the badge shows the
 * next time the header is bound.
 */
package com.telvevia.dispatch1.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.pojomodels.Cases;
import com.telvevia.dispatch1.pojomodels.CommentMessage;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * This adapter is used for display case details and messages.
 * This adapter implements the Recycle View Adapter for display items.
 */

public class SingleCaseMessageRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder; the header is
     * the only row with type 0.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private final LayoutInflater mLayoutInflator;
    /**
     * Messages in display order; index i is drawn at adapter position i + 1.
     */
    private ArrayList<CommentMessage> mCommentMessageList;
    private final Context mContext;
    /**
     * Case shown in the header, read on every header bind and changed in place by status().
     */
    private Cases cases;
    /**
     * Name compared, ignoring case, with each message's employee name to choose that message's
     * background.
     */
    private String mDriverName;

    public SingleCaseMessageRecycleAdapter(Context context, Cases cases, ArrayList<CommentMessage> mCommentMessageList, String driverName) {
        this.mContext = context;
        this.cases = cases;
        this.mCommentMessageList = mCommentMessageList;
        this.mDriverName = driverName;

        // The inflater is fetched once here and reused for every row the list creates.
        mLayoutInflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;

        // getItemViewType only returns these two codes, so one of the two branches always runs for
        // this adapter's rows.
        if (viewType == TYPE_ITEM) {
            // Inflating with attachToRoot false lets RecyclerView attach the row itself while the
            // parent's layout params still apply.
            view = mLayoutInflator.inflate(R.layout.case_massage, parent, false);
            viewHolder = new ViewHolderItem(view);
        } else if (viewType == TYPE_HEADER) {
            view = mLayoutInflator.inflate(R.layout.single_case_header, parent, false);
            viewHolder = new ViewHolderHeader(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row kind is chosen from the holder's class, which follows the layout picked in
        // onCreateViewHolder.
        if (holder instanceof ViewHolderHeader) {
            ViewHolderHeader viewHolderHeader = (ViewHolderHeader) holder;
            setCaseData(viewHolderHeader);
            setCaseStatus(viewHolderHeader);
            setType(viewHolderHeader);
        } else if (holder instanceof ViewHolderItem) {
            ViewHolderItem viewHolderItem = (ViewHolderItem) holder;
            // Position 0 is the header, so message rows sit one place later than their list index;
            // with three messages, positions 1, 2 and 3 read indexes 0, 1 and 2.
            CommentMessage commentMessage = mCommentMessageList.get(position - 1);

            viewHolderItem.mEmpName.setText(commentMessage.getEmpName());
            viewHolderItem.mTextMsg.setText(commentMessage.getText());
            String mobileDate = commentMessage.getMDate();

            // A message whose sender matches the driver name, in any letter case, gets
            // background_message, and every other sender gets message_blue.
            if (commentMessage.getEmpName().equalsIgnoreCase(mDriverName))
                viewHolderItem.mMessageLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.background_message));
            else
                viewHolderItem.mMessageLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.message_blue));


            // The stored timestamp has no zone part, so it is read and written back in the
            // device's default time zone; Locale.US keeps digits and the AM/PM marker in ASCII.
            DateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            DateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
            String time = "";
            String date = "";
            try {
                Date parsedDate = sourceFormat.parse(mobileDate);
                 date = dateFormat.format(parsedDate);
                 time = timeFormat.format(parsedDate);
                // The time comes before the date, so an hour of 14 with minute 5 begins the text
                // with "02:05 PM", followed by the month/day/year date.
                viewHolderItem.mDateTime.setText(time + " " + date);
            } catch (ParseException e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty message list still shows the case header
        // alone.
        return mCommentMessageList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Holds the views of the case header layout, looked up once when the header row is created.
     */
    class ViewHolderHeader extends RecyclerView.ViewHolder {

        private final TextView mCaseNumber;
        private final TextView mCaseStatus;
        private final TextView mCaseOwner;
        private final TextView mCaseDriverName;
        private final TextView mCaseLocation;
        private final TextView mCaseAddress;
        private final TextView mCaseDes;
        private TextView mCaseName;
        private final ImageView mCaseImage;
        private final TextView mCaseStatusText;
        /**
         * Container hidden by setCaseData when the case has no description.
         */
        private final LinearLayout mLinearHeader;
        private final TextView mCaseStormName;
        private final TextView mCaseEventName;


        public ViewHolderHeader(View view) {
            super(view);
            mCaseName = view.findViewById(R.id.caseName);
            mCaseNumber = view.findViewById(R.id.case_number);
            mCaseStatus = view.findViewById(R.id.case_status);
            mCaseOwner = view.findViewById(R.id.owner_name);
            mCaseDriverName = view.findViewById(R.id.case_driver_name);
            mCaseLocation = view.findViewById(R.id.case_location_Data);
            mCaseAddress = view.findViewById(R.id.case_address_Data);
            mCaseDes = view.findViewById(R.id.case_description);
            mCaseImage = view.findViewById(R.id.caseStatus_Image);
            mCaseStatusText = view.findViewById(R.id.caseStatusText);
            mLinearHeader = view.findViewById(R.id.LinearHeader);
            mCaseStormName = view.findViewById(R.id.case_Storm_Name);
            mCaseEventName = view.findViewById(R.id.case_Event_Name);

         }
    }

    /**
     * Holds the sender name, text, time and background container of one message row.
     */
    class ViewHolderItem extends RecyclerView.ViewHolder {

        TextView mEmpName;
        TextView mTextMsg;
        TextView mDateTime;
        RelativeLayout mMessageLayout;

        public ViewHolderItem(View itemView) {
            super(itemView);

            mEmpName = itemView.findViewById(R.id.empName);
            mTextMsg = itemView.findViewById(R.id.text_msg);
            mDateTime = itemView.findViewById(R.id.date_time);
            mMessageLayout = itemView.findViewById(R.id.messageLayout);
         }
    }

    /**
     * Only the case object is changed here; the badge reflects the new status once the header row
     * is bound again.
     */
    public void status(String status) {
        this.cases.setStatus(status);
    }

    private void setCaseData(ViewHolderHeader viewHolderHeader) {
        // Case number, owner, driver, location and address are joined with literal text, so a null
        // from any getter is shown as the word "null".
        viewHolderHeader.mCaseName.setText(cases.getCaseSummary());
        viewHolderHeader.mCaseNumber.setText("case # " + cases.getCaseNumber());
        viewHolderHeader.mCaseOwner.setText(" " + cases.getOwner());
        viewHolderHeader.mCaseDriverName.setText(" " + cases.getDriver());
        viewHolderHeader.mCaseLocation.setText(" " + cases.getLocation());
        viewHolderHeader.mCaseAddress.setText(" " + cases.getAddress());

        String stromName = cases.getStromName();
        // When the storm name is null or empty, the storm view is not set here and keeps the text
        // it already had.
        if (!TextUtils.isEmpty(stromName)) {
            // Splits on single whitespace characters and shows only the first piece, so "Winter
            // Blast" appears as " Winter"; a value that begins with whitespace gives an empty
            // first piece.
            String[] token = stromName.split("\\s");
            viewHolderHeader.mCaseStormName.setText(" " + token[0]);
         }

        String eventName = cases.getEventName();
        if (!TextUtils.isEmpty(eventName))
            viewHolderHeader.mCaseEventName.setText(" " + eventName);

        // A null description hides the whole description container, while an empty string still
        // shows an empty text view.
        if (cases.getDescription() != null)
            viewHolderHeader.mCaseDes.setText(cases.getDescription());
        else {
            viewHolderHeader.mLinearHeader.setVisibility(View.GONE);
        }

    }

    /**
     * Maps the case status code, ignoring letter case, to a badge colour and label: NEW is "New",
     * FINISH and CANCEL are both "Finished", INPROG is "In-Progress", ETAREP is "ETA Replied", and
     * any other code is "Closed". The ETA case type and every other type go through the same
     * mapping.
     */
    public void setCaseStatus(ViewHolderHeader viewHolderHeader) {

        // getType() and getStatus() are called on the result directly, so both must be non-null
        // when the header binds.
        if (cases.getType().equalsIgnoreCase("CA_RE_ETA")) {

            if (cases.getStatus().equalsIgnoreCase("CA_ST_NEW")) {
                viewHolderHeader.mCaseStatus.setBackgroundColor(mContext.getResources().getColor(R.color.button_green));
                viewHolderHeader.mCaseStatus.setText("New");
            } else if (cases.getStatus().equalsIgnoreCase("CA_ST_FINISH") || cases.getStatus().equalsIgnoreCase("CA_ST_CANCEL")) {
                viewHolderHeader.mCaseStatus.setBackgroundColor(mContext.getResources().getColor(R.color.finished));
                viewHolderHeader.mCaseStatus.setText("Finished");
            } else if (cases.getStatus().equalsIgnoreCase("CA_ST_INPROG")) {
                viewHolderHeader.mCaseStatus.setBackgroundColor(mContext.getResources().getColor(R.color.button_orange));
                viewHolderHeader.mCaseStatus.setText("In-Progress");
            } else if (cases.getStatus().equalsIgnoreCase("CA_ST_ETAREP")) {
                viewHolderHeader.mCaseStatus.setBackgroundColor(mContext.getResources().getColor(R.color.clientupdated));
                viewHolderHeader.mCaseStatus.setText("ETA Replied");
            } else {
                viewHolderHeader.mCaseStatus.setBackgroundColor(mContext.getResources().getColor(R.color.salt_bag_color));
                viewHolderHeader.mCaseStatus.setText("Closed");
            }

        } else {

            if (cases.getStatus().equalsIgnoreCase("CA_ST_NEW")) {
                viewHolderHeader.mCaseStatus.setBackgroundColor(mContext.getResources().getColor(R.color.button_green));
                viewHolderHeader.mCaseStatus.setText("New");
            } else if (cases.getStatus().equalsIgnoreCase("CA_ST_FINISH") || cases.getStatus().equalsIgnoreCase("CA_ST_CANCEL")) {
                viewHolderHeader.mCaseStatus.setBackgroundColor(mContext.getResources().getColor(R.color.finished));
                viewHolderHeader.mCaseStatus.setText("Finished");
            } else if (cases.getStatus().equalsIgnoreCase("CA_ST_INPROG")) {
                viewHolderHeader.mCaseStatus.setBackgroundColor(mContext.getResources().getColor(R.color.button_orange));
                viewHolderHeader.mCaseStatus.setText("In-Progress");
            } else if (cases.getStatus().equalsIgnoreCase("CA_ST_ETAREP")) {
                viewHolderHeader.mCaseStatus.setBackgroundColor(mContext.getResources().getColor(R.color.clientupdated));
                viewHolderHeader.mCaseStatus.setText("ETA Replied");
            } else {
                viewHolderHeader.mCaseStatus.setBackgroundColor(mContext.getResources().getColor(R.color.salt_bag_color));
                viewHolderHeader.mCaseStatus.setText("Closed");
            }
        }
    }

    /**
     * Maps the case type code, ignoring letter case, to a category icon, a label text and a label
     * colour; each code is tested in order, and a code matching none of them is shown as "SERVICE
     * REQUEST".
     */
    public void setType(ViewHolderHeader holder) {

        if (cases.getType().equalsIgnoreCase("CA_RE_NEWPR") || cases.getType().equalsIgnoreCase("CA_RE_NEWPR")) {
            // The icon is set as the image view's background rather than its image source.
            holder.mCaseImage.setBackgroundResource(R.mipmap.problem);
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.problem));
            holder.mCaseStatusText.setText("NEW PROBLEM");

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.weight = 3.0f;

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.weight = 3.0f;
            params2.leftMargin = 10;
        } else if (cases.getType().equalsIgnoreCase("CA_RE_BADSER")) {
            holder.mCaseImage.setBackgroundResource(R.mipmap.bad_service);

            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.bad_service));
            holder.mCaseStatusText.setText("BAD SERVICE");

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.weight = 3.0f;

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.weight = 3.0f;
            params2.leftMargin = 10;
        } else if (cases.getType().equalsIgnoreCase("CA_RE_INSTR")) {
            holder.mCaseImage.setBackgroundResource(R.mipmap.instructions_not_clear);

            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.problem));
            holder.mCaseStatusText.setText("INSTRUCTION NOT CLEAR");
        } else if (cases.getType().equalsIgnoreCase("CA_RE_ETA")) {
            holder.mCaseImage.setBackgroundResource(R.mipmap.eta);

            holder.mCaseStatusText.setText("ETA");
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.etaColor));
        } else if (cases.getType().equalsIgnoreCase("CA_RE_PLOREQ")) {
            holder.mCaseImage.setBackgroundResource(R.mipmap.plow_request);
            holder.mCaseStatusText.setText("PLOW REQUEST");
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.plow));
        } else if (cases.getType().equalsIgnoreCase("CA_RE_SALREQ")) {
            holder.mCaseImage.setBackgroundResource(R.mipmap.salt_request);

            holder.mCaseStatusText.setText("SALT REQUEST");
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.salt_req));
        } else if (cases.getType().equalsIgnoreCase("CA_RE_SHOREQ")) {
            holder.mCaseImage.setBackgroundResource(R.mipmap.shovel_request);

            holder.mCaseStatusText.setText("SHOVELING REQUEST");
            // The shoveling label uses the same colour as the salt request label.
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.salt_req));
        } else if (cases.getType().equalsIgnoreCase("CA_RE_COMPLA")) {
            holder.mCaseImage.setBackgroundResource(R.mipmap.complaint);

            holder.mCaseStatusText.setText("COMPLAINT");
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.completeCase));
        } else if (cases.getType().equalsIgnoreCase("CA_RE_DAMAGE")) {
            holder.mCaseImage.setBackgroundResource(R.mipmap.damage);

            holder.mCaseStatusText.setText("DAMAGE");
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.danger));
        } else if (cases.getType().equalsIgnoreCase("CA_RE_EXACAV")) {
            holder.mCaseImage.setBackgroundResource(R.mipmap.excevation);

            holder.mCaseStatusText.setText("EXCAVATION");
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.excevation));
        } else if (cases.getType().equalsIgnoreCase("CA_RE_RELOCA")) {
            holder.mCaseImage.setBackgroundResource(R.mipmap.relocation);
            holder.mCaseStatusText.setText("RELOCATION");
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.recloction));
        } else if (cases.getType().equalsIgnoreCase("CA_RE_INVDIS")) {
            holder.mCaseImage.setBackgroundResource(R.mipmap.invoice_dispute);

            holder.mCaseStatusText.setText("INVOICE DISPUTE");
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.invoice));
        } else if (cases.getType().equalsIgnoreCase("CA_RE_ROUMOD")) {
            holder.mCaseImage.setBackgroundResource(R.mipmap.routing_modification);

            holder.mCaseStatusText.setText("ROUTING MODIFICATION");
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.roucting));
        } else if (cases.getType().equalsIgnoreCase("CA_RE_SERSUS")) {
            holder.mCaseImage.setBackgroundResource(R.mipmap.service_suspend);

            holder.mCaseStatusText.setText("SERVICE SUSPENSION");
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.service_sup));
        } else if (cases.getType().equalsIgnoreCase("CA_RE_SITVIS")) {
            holder.mCaseImage.setBackgroundResource(R.mipmap.site_visit);

            holder.mCaseStatusText.setText("SITE VISIT");
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.site_visited));
        } else if (cases.getType().equalsIgnoreCase("CA_RE_SLIFAL")) {
            holder.mCaseImage.setBackgroundResource(R.mipmap.slip_n_fall);
            holder.mCaseStatusText.setText("SLIP N FALL");
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.slip));
        } else {
            // This is also the result for any type code not tested above.
            holder.mCaseImage.setBackgroundResource(R.mipmap.service_request);
            holder.mCaseStatusText.setText("SERVICE REQUEST");
            holder.mCaseStatusText.setTextColor(mContext.getResources().getColor(R.color.service_request));
        }
    }

}
