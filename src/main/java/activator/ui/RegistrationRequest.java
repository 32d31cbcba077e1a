/*
 * Builds two text forms of the registration data collected by the wizard: an email body from
 * toString and a URL with query parameters from toQueryString. Both read the account panel, the
 * contact info and the serial number panel at call time rather than at construction, so they
 * reflect the current field contents. Both carry the same serial, a machine id with the
 * application version joined by a dot, and a fixed version string. Only toQueryString escapes
 * characters, and only spaces and dollar signs.
 */
package activator.ui;

import java.sql.Date;
import java.text.DateFormat;

import app.core.AppWindow;
import app.settings.AppConstants;
import config.SerialKey;

/**
 * Builds the registration e-mail text and the registration query URL
 * from the data entered in the wizard.
 */
public class RegistrationRequest {
    /**
     * Platform-neutral string that will break lines in the email.
     */
    public static String NEWLINE = "\r\n";

    /**
     * Used only by toQueryString, to take the base URL from its web links.
     */
    private AppWindow serverConfig;
    private NewAccountInfoPanel accountInfo;
    private ContactInfo contactInfo;
    private SerialNumberPanel productKey;


	/*-------------------------------------------------------------------------*\
	|*							Construction Methods							*|
	\*-------------------------------------------------------------------------*/

    /**
     * Creates a registration request ready to format.
     */
    public RegistrationRequest(AppWindow serverConfig,
                               NewAccountInfoPanel accountInfo,
                               ContactInfo contactInfo,
                               SerialNumberPanel productKey) {
        this.serverConfig = serverConfig;
        this.accountInfo = accountInfo;
        this.contactInfo = contactInfo;
        this.productKey = productKey;
    }


	/*-------------------------------------------------------------------------*\
	|*							Formatting Methods							*|
	\*-------------------------------------------------------------------------*/

    /**
     * Formats the data as the body of a registration email.
     */
    public String toString() {
        // FULL date style in the default locale; java.sql.Date extends java.util.Date, so
        // DateFormat accepts it, here built from the current time.
        DateFormat format = DateFormat.getDateInstance(DateFormat.FULL);
        StringBuffer email = new StringBuffer();
        // The header line carries the contact email and the submission date.
        email.append("Auto-generated email from Marchline Studio submitted by {");
        email.append(contactInfo.getEmail());
        email.append(") on (");
        email.append(format.format(new Date(System.currentTimeMillis())));
        email.append(NEWLINE);
        email.append(NEWLINE);
        email.append("form: 3DJH.REG.04");
        email.append(NEWLINE);
        email.append("subject: 3D Registration (SN:3DJH-");
        // The subject joins the serial part and the first key part directly after a fixed prefix.
        email.append(productKey.getSerialPart());
        email.append(productKey.getKeyPart1());
        email.append(")");
        email.append(NEWLINE);
        email.append("owner_name: ");
        email.append(accountInfo.getOwnerName());
        email.append(NEWLINE);
        email.append("serial_number: ");
        // Uses buildSerial(false), the same call as the query string, so both forms report the
        // same serial.
        email.append(productKey.buildSerial(false));
        email.append(NEWLINE);
        email.append("computer_id: ");
        // The machine id and the application version are joined with a dot, the same way as in the
        // query parameter.
        email.append(SerialKey.getMachineId() + "." + AppConstants.getVersion());
        email.append(NEWLINE);
        email.append("contact_name: ");
        email.append(contactInfo.getContactName());
        email.append(NEWLINE);
        email.append("address: ");
        email.append(accountInfo.getAddress());
        email.append(NEWLINE);
        email.append("city: ");
        email.append(accountInfo.getCity());
        email.append(NEWLINE);
        email.append("st: ");
        email.append(accountInfo.getState());
        email.append(NEWLINE);
        email.append("zip: ");
        email.append(accountInfo.getZip());
        email.append(NEWLINE);
        email.append("counry: ");
        email.append(accountInfo.getCountry());
        email.append(NEWLINE);
        email.append("phone: ");
        email.append(contactInfo.getPhone());
        email.append(NEWLINE);
        email.append("email: ");
        email.append(contactInfo.getEmail());
        email.append(NEWLINE);
        email.append("email_use: ");
        // The boolean email-use choice is written as yes or no.
        if (contactInfo.isEmailUse()) {
            email.append("yes");
        }
        else {
            email.append("no");
        }
        email.append(NEWLINE);
        email.append("computer_type: ");
        email.append(contactInfo.getComputerType());
        email.append(NEWLINE);
        email.append("version: ");
        // A fixed version string, separate from AppConstants.getVersion used in computer_id.
        email.append("08.00.06");
        email.append(NEWLINE);
        email.append("prod_code: ");
        email.append(productKey.getProductCode());
        email.append(NEWLINE);
        return email.toString();
    }
    
    /**
     * Formats the data as a registration URL with query parameters.
     * Spaces and dollar signs are percent-encoded.
     */
    public String toQueryString() 
    {
    	StringBuffer sb = new StringBuffer();
        // The base URL comes first; the first parameter is introduced with ? and the rest with &.
        sb.append(serverConfig.getWebLinks().getUrl());
        sb.append("?serial_number=");
        sb.append(productKey.buildSerial(false));
        sb.append("&computer_id=");
        sb.append(SerialKey.getMachineId() + "." + AppConstants.getVersion());
        sb.append("&computer_type=");
        sb.append(contactInfo.getComputerType());
        sb.append("&owner_name=");
        sb.append(accountInfo.getOwnerName());
        sb.append("&contact_name=");
        sb.append(contactInfo.getContactName());
        sb.append("&address=");
        sb.append(accountInfo.getAddress());
        sb.append("&city=");
        sb.append(accountInfo.getCity());
        sb.append("&st=");
        sb.append(accountInfo.getState());
        sb.append("&zip=");
        sb.append(accountInfo.getZip());
        sb.append("&country=");
        sb.append(accountInfo.getCountry());
        sb.append("&phone=");
        sb.append(contactInfo.getPhone());
        sb.append("&email=");
        sb.append(contactInfo.getEmail());
        sb.append("&email_use=");
        if (contactInfo.isEmailUse()) {
            sb.append("yes");
        }
        else {
            sb.append("no");
        }
        sb.append("&version=");
        sb.append("08.00.06");
        sb.append("&prod_code=");
        sb.append(productKey.getProductCode());

        // A second pass copies the built URL character by character, so the whole string, base URL
        // included, goes through the replacement.
        StringBuffer toReturn = new StringBuffer();
				
    		for(int i = 0; i < sb.length(); i++)
    		{
    			char c = sb.charAt(i);
    			// For example, a city of "New York" becomes "New%20York", and a $ becomes %24.
    			if ( c == ' ')
    			{
    				toReturn.append("%20");    				
    			}
    			else if ( c == '$')
    			{
    				toReturn.append("%24");
    			}
    			else
    			{
    				// Every other character, including & and = typed by the user, is copied
    				// unchanged.
    				toReturn.append(c);
    			}
    		}
    		
        return toReturn.toString();
    }
}
