/*
 * Builds registration and profile bodies through static factories that differ by user kind. The
 * getUser factories take userId from UserSession.getCurrentUser(), which must be non-null, and set
 * userType 1 with a null password. The getVisitor factories use an empty userId and userType 2 and
 * carry a password, so they need no session user. Every factory sets writeType 2. Gender and
 * region are boxed Integers, so they stay null whenever a factory does not set them.
 */
package app.model.request;

import app.config.UserSession;

public class RegisterRequest{
    public String fatherJob;
    public Integer gender;
    public String gradeName;
    public String motherJob;
    public String phoneNo;
    public Integer region;
    public String schoolId;
    public String schoolName;
    public String userId;
    public Integer userType;
    public Integer writeType;

    public String password;
    /**
     * Defaults to "android", and no factory changes it.
     */
    public String deviceNum = "android";

    /**
     * Defaults to false. getQuestionnaireCode and the no-argument getUser set it true, the
     * factories that take needCode copy that flag, and the eight- and nine-argument factories
     * leave it false.
     */
    public boolean needQuestionCode;

    public RegisterRequest(){

    }

    /**
     * Asks only for a questionnaire code for the session user; userType and every profile field
     * stay null.
     */
    public static RegisterRequest getQuestionnaireCode(){
        RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.userId = UserSession.getCurrentUser().userId;
        registerRequest.needQuestionCode = true;
        registerRequest.writeType = 2;
        registerRequest.gender = null;
        registerRequest.region = null;
        return registerRequest;
    }

    /**
     * Full profile for the session user. The int gender and region are autoboxed into the Integer
     * fields, so these two are never null here, and needQuestionCode stays false.
     */
    public static RegisterRequest getUser(String fatherJob, int gender, String gradeName, String motherJob,
                                          String phoneNo, int region, String schoolId, String schoolName
    ){
        RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.fatherJob = fatherJob;
        registerRequest.gender = gender;
        registerRequest.gradeName = gradeName;
        registerRequest.motherJob = motherJob;
        registerRequest.phoneNo = phoneNo;
        registerRequest.region = region;
        registerRequest.schoolId = schoolId;
        registerRequest.schoolName = schoolName;
        registerRequest.userId = UserSession.getCurrentUser().userId;
        registerRequest.userType = 1;
        registerRequest.writeType = 2;
        registerRequest.password = null;
        return registerRequest;
    }

    /**
     * Visitor form of the full profile. userId is "" instead of a session id and the given
     * password is carried; needQuestionCode stays false.
     */
    public static RegisterRequest getVisitor(String fatherJob,int gender,String gradeName,String motherJob,
                                             String phoneNo, int region, String schoolId, String schoolName, String password
    ){
        RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.fatherJob = fatherJob;
        registerRequest.gender = gender;
        registerRequest.gradeName = gradeName;
        registerRequest.motherJob = motherJob;
        registerRequest.phoneNo = phoneNo;
        registerRequest.region = region;
        registerRequest.schoolId = schoolId;
        registerRequest.schoolName = schoolName;
        registerRequest.userId = "";
        registerRequest.userType = 2;
        registerRequest.writeType = 2;
        registerRequest.password = password;
        return registerRequest;
    }

    /**
     * Shorter profile for the session user without parent jobs, phone or region, so region stays
     * null.
     */
    public static RegisterRequest getUser(int gender, String gradeName,
                                          String schoolId, String schoolName ,boolean needCode
    ){
        RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.gender = gender;
        registerRequest.gradeName = gradeName;
        registerRequest.schoolId = schoolId;
        registerRequest.schoolName = schoolName;
        registerRequest.userId = UserSession.getCurrentUser().userId;
        registerRequest.userType = 1;
        registerRequest.writeType = 2;
        registerRequest.password = null;
        registerRequest.needQuestionCode = needCode;
        return registerRequest;
    }

    /**
     * Visitor with only grade, school name and password; gender, region, schoolId and phoneNo stay
     * null.
     */
    public static RegisterRequest getVisitor(String gradeName, String schoolName, String password,boolean needCode
    ){
        RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.gradeName = gradeName;
        registerRequest.schoolName = schoolName;
        registerRequest.userId = "";
        registerRequest.userType = 2;
        registerRequest.writeType = 2;
        registerRequest.password = password;
        registerRequest.needQuestionCode = needCode;
        return registerRequest;
    }

    /**
     * Only identifies the session user and asks for the questionnaire code; every profile field
     * stays null.
     */
    public static RegisterRequest getUser(){
        RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.userId = UserSession.getCurrentUser().userId;
        registerRequest.userType = 1;
        registerRequest.writeType = 2;
        registerRequest.password = null;
        registerRequest.needQuestionCode = true;
        return registerRequest;
    }
}
