/*
 * Holds one message on a case, filled from JSON by field name: the message and case ids, the text,
 * its date string, the sender's name and a type, all readable only through getters.
 */
package com.telvevia.dispatch1.pojomodels;

/**
 * <h> Messages Is Model class For one case message</h>
 *
 */

public class Messages {

    /**
     * Both ids stay 0 when the reply leaves them out.
     */
    private int MessageId;
    private int CaseId;
    private String Text;
    private String MDate;
    private String EmpName;
    private String Type;

    public int getMessageId() {
        return MessageId;
    }

    public int getCaseId() {
        return CaseId;
    }

    public String getText() {
        return Text;
    }

    public String getMDate() {
        return MDate;
    }

    public String getEmpName() {
        return EmpName;
    }

    public String getType() {
        return Type;
    }
}
