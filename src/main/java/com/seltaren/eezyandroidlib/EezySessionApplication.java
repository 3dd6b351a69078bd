package com.seltaren.eezyandroidlib;

import android.content.Context;
import android.content.SharedPreferences;

import com.seltaren.eezyandroidlib.database.dao.TabletDAO;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.IEezyEntity;
import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.exception.DatabaseException;

/**
 * Session state held in memory. Only the tablet code and tablet secret persist, in the shared
 * preferences file named below.
 */
public class EezySessionApplication {
	
	protected static final String PREFERENCES_FILENAME = "eezyPreferences";
    /**
     * Same value as Context.MODE_PRIVATE, so the preferences file is readable only by this app.
     */
    protected static final int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String  PREFERENCE_TABLETCODE = "eezyTabletCode";
    private static final String  PREFERENCE_TABLETSECRET = "eezyTabletSecret";
    
	/**
	 * Created lazily without synchronization, so the first call must not race across threads.
	 */
	private static EezySessionApplication mInstance;
	
	//Common, all platform
	protected Employee mEmployee = null;
	private String mTabletCode = null;
	private String mTabletSecret = null;
	private Tablet mTablet = null;
	private Site mSite = null;
	
	public static EezySessionApplication getInstance() {
		if (mInstance == null) {
			mInstance = new EezySessionApplication();
		}
		return mInstance;
	}
	
	/**
	 * Get the employee
	 * @return Employee the employee
	 */
	public Employee getEmployee(){
		return mEmployee;
	}
	
	/**
	 * Set the employee
	 * @param aEmployee the employee to set
	 */
	public void setEmployee(Employee aEmployee){
		this.mEmployee = aEmployee;
	}
	
	/**
	 * Get the site
	 * @return Site the site
	 */
	public Site getSite(){
		return mSite;
	}
	
	/**
	 * Set the site
	 * @param aSite the site to set
	 */
	public void setSite(Site aSite){
		mSite = aSite;
	}
	
	
	/**
	 * Get the tablet
	 * @return Tablet the tablet
	 */
	public Tablet getTablet(){
		return mTablet;
	}
	
	/**
	 * Set the tablet
	 * @param aTablet the tablet to set
	 */
	public void setTablet(Tablet aTablet){
		this.mTablet = aTablet;
	}
	
	/**
	 * Get the tablet code
	 * @param aContext the context
	 * @return String the tablet code
	 */
	public String getTabletCode(Context aContext){
		// Cached after the first non-null read. While nothing is stored, every call reads the
		// preferences again.
		if (mTabletCode == null) {
		SharedPreferences pref = aContext.getSharedPreferences(PREFERENCES_FILENAME, PRIVATE_MODE);
		mTabletCode= pref.getString(PREFERENCE_TABLETCODE, null);  
		}
		return mTabletCode;
	}
	
	/**
	 * Get the tablet secret
	 * @param aContext the context
	 * @return String the tablet secret
	 */
	public String getTabletSecret(Context aContext){
		if (mTabletSecret == null) {
		SharedPreferences pref = aContext.getSharedPreferences(PREFERENCES_FILENAME, PRIVATE_MODE);
		mTabletSecret = pref.getString(PREFERENCE_TABLETSECRET, null);  
		}
		return mTabletSecret;
	}
	
	/**
	 * Set the tablet code and tablet secret
	 * @param aContext the context
	 * @param aTabletCode the tablet code to set
	 * @param aTabletSecret the tablet secret to set
	 */
	public void setTablet(Context aContext, String aTabletCode, String aTabletSecret) {
		SharedPreferences pref = aContext.getSharedPreferences(PREFERENCES_FILENAME, PRIVATE_MODE);
		SharedPreferences.Editor editor = pref.edit();
		// A null or empty value removes the stored key and clears the cache, so the getter returns
		// null afterwards.
		if (aTabletCode != null && !aTabletCode.isEmpty()) {
			editor.putString(PREFERENCE_TABLETCODE, aTabletCode);
			mTabletCode = aTabletCode;
		}
		else {
			editor.remove(PREFERENCE_TABLETCODE);
			mTabletCode = null;
		}
		
		if (aTabletSecret != null && !aTabletSecret.isEmpty()) {
			editor.putString(PREFERENCE_TABLETSECRET, aTabletSecret);
			mTabletSecret = aTabletSecret;
		}
		else {
			editor.remove(PREFERENCE_TABLETSECRET);
			mTabletSecret = null;
		}
		// apply() writes in the background. The fields are already updated, so the getters see the
		// new values immediately.
		editor.apply();
	}
	
	/**
	 * To login 
	 * @param aEntity the IEezyEntity
	 */
	public void login(IEezyEntity aEntity){
		// The cast happens before the null check. A non-Employee entity throws ClassCastException;
		// null keeps the current employee.
		Employee employee = (Employee)aEntity;
		if(employee != null){
			mEmployee = employee;
		}
	}
	
	/**
	 * To logout
	 */
	public void logout(){
		mEmployee = null;
	}
	
	/**
	 * To init session data
	 * @param aContext the context
	 */
	public void initSessionData(Context aContext) throws DatabaseException{
		String tabletSerialNumber = getTabletCode(aContext);
		if (tabletSerialNumber != null) {
			// The stored tablet code is the serial number for this lookup. With no code stored,
			// tablet and site keep their current values.
			mTablet = TabletDAO.getInstance().findBySerialNumber(tabletSerialNumber);
			mSite = mTablet.getSite();
		}
	}
	
	/**
	 * To check the validity of session (nothing to check by default)
	 * @param aContext the context
	 */
	public void checkValiditySession(Context aContext) {
	}
	
	/**
	 * To clear processus (nothing to clear by default)
	 */
	public void clearProcessus(){
	}
	
}
