/*
 * Carries a ResultCode plus two free-text fields in a RESULT_MESSAGE line; the three constructors
 * differ only in how many of these fields the caller fills. No constructor sets messageName, so
 * unless a caller assigns it the header carries the text null, giving for example
 * 'RESULT_MESSAGE,null,1_0_0,NOT_YOUR_TURN,_,_'.
 */
package com.elvetra.cardgame.protocol;

import com.elvetra.cardgame.common.log.AppLog;

import java.util.StringTokenizer;

public class ResultMessage extends Message {
    public ResultCode resultCode;
    /**
     * The '_' placeholder keeps each field non-empty; an empty value would leave two adjacent
     * commas, which StringTokenizer collapses, so the next field would be read in its place.
     */
    public String detail = "_";
    public String extra = "_"; 

    public ResultMessage(ResultCode resultCode) {
        this.resultCode = resultCode;
    }
    
    public ResultMessage(ResultCode resultCode, String detail) {
        this.resultCode = resultCode;
        this.detail = detail;
    }

    public ResultMessage(ResultCode resultCode, String detail, String extra) {
        this.resultCode = resultCode;
        this.detail = detail;
        this.extra = extra;
    }

    public static boolean isResultMessage(String message) {
        return message.startsWith("RESULT_MESSAGE");
    }

    public String getPrefix() {
        return "RESULT_MESSAGE"; 
    }

    @Override
    public String serialize() {
        StringBuilder encoded = new StringBuilder(super.encodeHeader());
        encoded.append(",").append(resultCode.name());
        encoded.append(",").append(detail);
        encoded.append(",").append(extra);
        return encoded.toString();
    }

    /**
     * A missing or unknown code name, or a missing detail, is logged rather than thrown and leaves
     * the unread fields as they were; extra is read only if present.
     */
    @Override
    public void deserialize(String encoded) {
        String parsed = super.parseHeader(encoded);
        StringTokenizer tokenizer = new StringTokenizer(parsed,",");
        try {
            resultCode = ResultCode.valueOf(tokenizer.nextToken());
            detail = tokenizer.nextToken();
            if (tokenizer.hasMoreTokens()) {
                extra = tokenizer.nextToken();
            }
        } catch (Exception e) {
            AppLog.error("ResultMessage", "Problem", e);
        }
    }
}
