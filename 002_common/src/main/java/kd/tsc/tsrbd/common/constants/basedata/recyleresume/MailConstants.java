/*
 * Page names, field keys and fixed values for the mailboxes that resume recycling reads. They
 * cover the config, info and F7 pages, mailbox fields (address, protocol, server, port, SSL and
 * auth-code flags, password, status, recycle date, resume count), string status codes, protocol
 * names and default ports.
 */
package kd.tsc.tsrbd.common.constants.basedata.recyleresume;

public class MailConstants {

    public static final String PAGE_MAILCONFIG = "tsrbd_cfgmailprop";
    public static final String PAGE_MAILINFO = "tsrbd_cfgmail";
    public static final String PAGE_MAILINFOF7 = "tsrbd_cfgmailf7";

    public static final String FIELD_SUFFIX = "suffix";
    public static final String FIELD_EMAILADDRESS = "emailaddr";
    public static final String FIELD_PROTOCOLTYPE = "protocoltype";
    public static final String FIELD_SERVERADDRESS = "serveraddr";
    public static final String FIELD_PORT = "port";
    public static final String FIELD_USESSL = "isusessl";
    public static final String FIELD_USEAUTHCODE = "isuseauthcode";
    public static final String FIELD_AUTHURL = "authurl";
    public static final String FIELD_EMAILADDRESS_SHOW = "emailaddrshow";
    public static final String FIELD_EMAILPW = "emailpassword";
    public static final String FIELD_MAILSTATUS = "mailstatus";
    public static final String FIELD_RECYLEDATE = "recyledate";
    public static final String FIELD_TIPSLINK = "tipslink";
    public static final String FIELD_RSMCOUNT = "rsmcount";
    
    /**
     * Mail status is stored as a string: "1" for OK and "0" for error.
     */
    public static final String MAILSTATUS_OK = "1";
    public static final String MAILSTATUS_ERROR = "0";

    public static final String TYPE_MODIFY = "modify";
    public static final String TYPE_VIEW = "view";

    /**
     * Only IMAP and POP3 have default ports below; exchange has none.
     */
    public static final String PROTOCOLTYPE_POP3 = "pop3";
    public static final String PROTOCOLTYPE_IMAP = "imap";
    public static final String PROTOCOLTYPE_EXCHANGE = "exchange";

    public static final String SPLIT_EMAIL = "@";

    /**
     * "INBOX" is the name IMAP reserves for the inbox folder.
     */
    public static final String FOLDER_INBOX = "INBOX";

    /**
     * These are the standard ports: IMAP uses 143 plain and 993 over SSL, and POP3 uses 110 plain
     * and 995 over SSL.
     */
    public static final int PORT_DEFAULT_IMAP_USESSL = 993;
    public static final int PORT_DEFAULT_IMAP = 143;
    public static final int PORT_DEFAULT_POP3_USESSL = 995;
    public static final int PORT_DEFAULT_POP3 = 110;
}
