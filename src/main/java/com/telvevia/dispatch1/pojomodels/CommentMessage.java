/*
 * Holds one comment or message record: a token, message and case ids, text, type, a date string,
 * the employee name, a location, a send-notification flag and a nested Messages object. Every
 * field is private and reached only through a getter and setter pair. No constructor is declared,
 * so Java's default no-argument constructor builds it with null strings and objects, zero ids and
 * a false flag.
 */
package com.telvevia.dispatch1.pojomodels;

public class CommentMessage {


    private String Location;
    /**
     * The field has the same name as its type. The getter and setter write the type with its full
     * package name.
     */
    private Messages Messages;


    private boolean IsSendNotification;
    /**
     * MsgId and MessageId are two separate ints. Each has its own setter, and neither one is
     * copied into the other.
     */
    private int MsgId;
    private String Token;
    private String MDate;
    private int MessageId;
    private int CaseId;
    private String Text;
    private String Type;
    private String EmpName;

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    /**
     * The accessors drop the Is prefix: the field IsSendNotification is read by isSendNotification
     * and written by setSendNotification.
     */
    public boolean isSendNotification() {
        return IsSendNotification;
    }

    public void setSendNotification(boolean sendNotification) {
        IsSendNotification = sendNotification;
    }

    public com.telvevia.dispatch1.pojomodels.Messages getMessages() {
        return Messages;
    }

    public void setMessages(com.telvevia.dispatch1.pojomodels.Messages messages) {
        Messages = messages;
    }

    public int getMsgId() {
        return MsgId;
    }

    public void setMsgId(int msgId) {
        MsgId = msgId;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getMDate() {
        return MDate;
    }

    public void setMDate(String MDate) {
        this.MDate = MDate;
    }

    public int getMessageId() {
        return MessageId;
    }

    public void setMessageId(int messageId) {
        MessageId = messageId;
    }

    public int getCaseId() {
        return CaseId;
    }

    public void setCaseId(int caseId) {
        CaseId = caseId;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        EmpName = empName;
    }
}
