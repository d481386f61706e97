/*
 * Drives login, registration, password reset and verification-code sending against the shared
 * DataApiManager, turning each server reply into a call to publishResult or publishError inherited
 * from BasePresenter. Every request subscribes on the io scheduler and delivers on the Android
 * main thread, so toasts and UserSession writes run there. Results come in several shapes:
 * ParamHolder with a numeric code, UserInfo, raw response objects, or marker strings such as
 * "Need_Complete_User_Info", "418" and "Fail", so a receiver must branch on type and value. SMS,
 * password and auto login write UserSession before publishing, and the student paths may chain
 * into checkUserInfo, whose reply then stands in for the login result.
 */
package app.login;

import android.text.TextUtils;

import com.base.core.check.rule.validator.FieldValidator;
import app.form.validator.NetworkValidator;
import app.form.validator.InputValidator;
import app.form.validator.ValidatorHelper;
import app.base.net.BaseResponse;
import app.mvp.BasePresenter;
import app.base.core.util.ToastUtils;
import app.cache.DebugLog;
import app.data.remote.DataApiManager;
import app.net.util.ApiObserver;
import app.model.request.LoginRequest;
import app.model.request.LoginRequest3;
import app.model.request.ResetPasswordRequest;
import app.model.request.SmsLoginRequest;
import app.model.request.SmsVerificationRequest;
import app.model.request.UserProfileUpdate;
import app.model.request.VerificationCodeRequest;
import app.api.response.BlankResponse;
import app.api.response.EmptyResponse;
import app.api.response.GroupData;
import app.api.response.LoginByCodeResult;
import app.api.response.SchoolBindingResponse;
import app.api.response.SimpleResponse;
import app.api.response.TaskListResponse;
import app.api.response.TextResponse;
import app.evaluation.bean.EvaluationEntryResponse;
import app.config.UserSession;
import app.data.bean.ParamHolder;
import app.data.behavior.FunctionBehavior;
import app.user.data.UserInfo;
import app.analytics.EventRecorder;
import app.analytics.MobLogBean;
import app.verify.LoginVerifyHelper;
import app.verify.PasswordLoginVerifier;
import app.verify.PhoneLoginVerifier;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;

public class LoginPresenter extends BasePresenter {
    /**
     * Public and non-final. Every request method reads it at call time, so a replacement takes
     * effect for later calls.
     */
    public DataApiManager repository;

    public LoginPresenter() {
        this.repository = DataApiManager.getInstance();
    }


    /**
     * 重置密码
     */
    public void verifyPhone(final String phone, String newPassword, String smsCode) {

        // When the network check reports an error, the method returns without publishing, so the
        // view receives neither a result nor an error.
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }

        // Putting observeOn before subscribeOn still works: subscribeOn moves the upload to io
        // wherever it sits in the chain, while observeOn moves onNext and onError to the main
        // thread. The same chain shape is used by every request below.
        this.repository.uploadReport(new ResetPasswordRequest(phone, newPassword, smsCode))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<BlankResponse>() {

                    @Override
                    public void onNext(BlankResponse response) {
                        // Success is published as a ParamHolder with code 0 and the phone in s.
                        // sendVerifyCode also uses code 0 for a sent code, so code 0 alone does
                        // not tell the two apart.
                        if (response.code == 200) {
                            //设置参数并返回
                            ParamHolder paramHolder = new ParamHolder();
                            paramHolder.code = 0;
                            paramHolder.s = phone;

                            publishResult(paramHolder);

                        } else {
                            // Any other code is shown here as a toast and is then passed on as the
                            // error, with the same server text.
                            ToastUtils.getInstance().show(response.message);
                            publishError(new Exception(response.message));
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // super.onError runs ApiObserver's own failure handling first, and
                        // publishError then forwards the same throwable to the view.
                        super.onError(error);
                        publishError(error);
                    }
                });
    }

    /**
     * 验证码登录
     */
    public void loginWithRole(String phone, String verify) {
        // phone becomes part of the SMS login request and is also the key given to
        // LoginVerifyHelper on success or on a wrong code.
        SmsLoginRequest request = new SmsLoginRequest(phone, verify);

        this.repository.fetchSyncState(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<LoginByCodeResult>() {
                    @Override
                    public void onNext(LoginByCodeResult response) {
                        if (response.code == 200) {
                            // A 200 reply must carry data and event. The role rules below read
                            // webAuthorities from this event.
                            GroupData.EventInfo eventInfo = response.data.event;

                            // If the authority list is empty, this is reported as an error, the
                            // same as in password login.
                            if (!eventInfo.webAuthorities.isEmpty()) {
                                // Teacher is matched anywhere in the list, while student and
                                // read-club are matched only at index 0. For example,
                                // ["ROLE_Student","ROLE_Teacher"] takes this teacher branch, and
                                // ["ROLE_Other","ROLE_Student"] falls through to the rejection.
                                // Teachers are published at once and never go through the school
                                // lookup in checkUserInfo.
                                if (eventInfo.webAuthorities.contains("ROLE_Teacher")) {
                                    UserInfo userInfo = toUserInfo(eventInfo);
                                    UserSession.setCurrentUser(userInfo);
                                    // Success is recorded with the phone verifier only after the
                                    // session is set, so it runs for every accepted teacher login.
                                    LoginVerifyHelper.instance().verifySuccess(phone, new PhoneLoginVerifier());
                                    publishResult(userInfo);
                                }else if ("ROLE_Student".equals(eventInfo.webAuthorities.get(0)) ||
                                        "ROLE_ReadClub".equals(eventInfo.webAuthorities.get(0))) {
                                    // readclub or student
                                    UserInfo userInfo = toUserInfo(eventInfo);
                                    UserSession.setCurrentUser(userInfo);
                                    LoginVerifyHelper.instance().verifySuccess(phone, new PhoneLoginVerifier());

                                    // Students and read-club users with incomplete info are not
                                    // published here. Instead, checkUserInfo publishes either the
                                    // "Need_Complete_User_Info" marker or this UserInfo once the
                                    // school lookup answers, and it publishes nothing on a failed
                                    // lookup. The session is already set before that lookup runs.
                                    if (userInfo.needCompleteInfo()) {
                                        // 没补完整用户信息之要校验完整信息
                                        checkUserInfo(userInfo);
                                    } else {
                                        UserSession.setCurrentUser(userInfo);
                                        publishResult(userInfo);
                                    }
                                } else {
                                    // Any other first role is rejected: the toast and the
                                    // published error carry the same text.
                                    ToastUtils.getInstance().show("非正常用户，禁止登录！");
                                    publishError(new Exception("非正常用户，禁止登录！"));
                                }
                            } else {
                                ToastUtils.getInstance().show("非正常用户，禁止登录！");
                                publishError(new Exception("非正常用户，禁止登录！"));
                            }
                        } else {
                            // A 417 whose message contains the wrong-code text counts as a failed
                            // attempt with LoginVerifyHelper and is published without a toast. A
                            // 417 with other text, a 400, and every other code toast the server
                            // message and publish it as the error.
                            if (response.code == 417) {
                                if (!TextUtils.isEmpty(response.message) && response.message.contains("请输入正确的验证码")) {
                                    LoginVerifyHelper.instance().verifyFail(phone, new PhoneLoginVerifier());
                                    publishError(new Exception("请输入正确的验证码"));
                                } else {
                                    ToastUtils.getInstance().show(response.message);
                                    publishError(new Exception(response.message));
                                }
                            } else if (response.code == 400) {
                                ToastUtils.getInstance().show(response.message);
                                publishError(new Exception(response.message));
                            }else{
                                ToastUtils.getInstance().show(response.message);
                                publishError(new Exception(response.message));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        publishError(error);
                    }
                });
    }

    /**
     * Registers phone with the SMS code and password, and returns silently when the network check
     * reports an error.
     */
    public void submitRegister(final String phone, String verifyCode, String password) {

        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return ;
        }

        this.repository.fetchMessageThreads(new SmsVerificationRequest(phone, verifyCode, password))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<TextResponse>() {
                    @Override
                    public void onNext(TextResponse response) {
                        int code = response.code;
                        // Success publishes ParamHolder code 1, with the phone in s and the
                        // server's data in obj1. That code separates it from a reset (0) and from
                        // sendVerifyCode's results (-1, 0, 2).
                        if (code == 200) {
                            ParamHolder paramHolder = new ParamHolder();
                            paramHolder.s = phone;
                            paramHolder.code = 1;
                            paramHolder.obj1 = response.data;
                            publishResult(paramHolder);
                        } else {
                            // 417 is treated as a wrong verification code and is shown with a
                            // fixed message instead of the server's text.
                            if (code == 417) {
                                ToastUtils.getInstance().show("请输入正确的验证码");
                                publishError(new Exception("请输入正确的验证码"));
                            } else {
                                ToastUtils.getInstance().show(response.message);
                                publishError(new Exception(response.message));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        publishError(error);
                    }
                });

    }

    /**
     * Passes updateTimeOrde through and adds the literal "updateTimeOrde" as the next argument,
     * followed by sortDir, start and length unchanged. Unlike the other request methods in this
     * class, it runs no network check first.
     */
    public void fetchTimeOrder(String userId, String attr, String updateTimeOrde, String sortDir, int start, int length) {
        this.repository.fetchPagedQuestions(userId, attr, updateTimeOrde, "updateTimeOrde", sortDir, start, length)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<TaskListResponse>() {


                    @Override
                    public void onNext(TaskListResponse response) {
                        if (response.code == 200) {
                            publishResult(response);
                        } else {
                            ToastUtils.getInstance().show("接口数据错误");
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        publishError(error);
                    }
                });



    }

    /**
     * Both login callers store userInfo in UserSession before calling this, and the school lookup
     * decides what gets published. A caller reaching here gets either a marker string or the
     * UserInfo, never both.
     */
    public void checkUserInfo(final UserInfo userInfo) {
        this.repository.fetchSchedulePlan()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<SchoolBindingResponse>() {
                    @Override
                    public void onNext(SchoolBindingResponse response) {
                        // A null or non-200 reply only toasts, which leaves the pending login with
                        // no published outcome.
                        if (response == null || response.code != 200) {
                            ToastUtils.getInstance().show("获取组织信息接口出现数据问题！");
                        } else if (response.data == null) {
                            publishResult("Need_Complete_User_Info");
                        } else if (TextUtils.isEmpty(response.data.schoolName)) {
                            publishResult("Need_Complete_User_Info");
                        } else {
                            // 不需要补充信息
                            UserSession.setCurrentUser(userInfo);
                            publishResult(userInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        publishError(error);
                    }
                });
    }

    public void sendVerifyCode(String phone, String type) {
        // The phone goes through FieldValidator together with the network check. If either reports
        // an error, the method returns before logging or sending, with nothing published.
        FieldValidator fieldValidator = new FieldValidator();
        fieldValidator.setValue(phone);

        if (ValidatorHelper.getInstance().anyHasError(new InputValidator[]{fieldValidator,
                new NetworkValidator()}
        )) {
            return ;
        }

        // The analytics event and the debug log entry are written before the request is sent, so
        // they are recorded even when the request later fails.
        EventRecorder.getInstance().recordNativeEvent(new MobLogBean("9001"));
        DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3426"));

        this.repository.fetchStudentList(new VerificationCodeRequest(phone, type))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<SimpleResponse>() {
                    @Override
                    public void onNext(SimpleResponse response) {
                        ParamHolder paramHolder = new ParamHolder();
                        // The code starts at -1, so every branch below that does not set it still
                        // publishes a ParamHolder. Any server reply ends in publishResult, never
                        // publishError; only transport errors reach publishError.
                        paramHolder.code = -1;

                        int code = response.code;
                        if (code == 200) {
                            paramHolder.code = 0;
                            LoginVerifyHelper.instance().showSendVerifyCodeToast();
                        } else if (code == 417) {
                            // For type "userRegister", a 417 yields code 2 with the phone in s and
                            // toasts the message even when it is empty. For "updatePassword" and
                            // any other type, a 417 leaves code -1 and toasts only a non-empty
                            // message. type must be non-null here.
                            if (type.equals("userRegister")) {
                                paramHolder.code = 2;
                                paramHolder.s = phone;
                                ToastUtils.getInstance().show(response.message);
                            } else if (type.equals("updatePassword")) {
                                if (!TextUtils.isEmpty(response.message)) {
                                    ToastUtils.getInstance().show(response.message);
                                }
                            } else {
                                if (!TextUtils.isEmpty(response.message)) {
                                    ToastUtils.getInstance().show(response.message);
                                }
                            }
                        } else if (code == 205401) {
                            ToastUtils.getInstance().show("请输入合法的手机号");
                        } else {
                            ToastUtils.getInstance().show(response.message);
                        }

                        publishResult(paramHolder);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        publishError(error);
                    }
                });
    }

    /**
     * Publishes the cached-categories response when it is non-null. onError is not overridden, so
     * a failure never reaches publishError from this method, and no network check is made first.
     */
    public void fetchConfig() {
        repository.getCachedCategories()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<EvaluationEntryResponse>() {
                    @Override
                    public void onNext(EvaluationEntryResponse response) {
                        if (response != null) {
                            publishResult(response);
                        }
                    }
                });
    }

    /**
     * account is used both as the login name in the request and as the LoginVerifyHelper key. The
     * two leading empty strings are passed to LoginRequest as they are.
     */
    public void loginByPassword(final String account, String password) {
        this.repository.submitBookmark(new LoginRequest("", "", password, account))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<GroupData>() {

                    @Override
                    public void onNext(GroupData response) {
                        if (response.code == 200) {
                            GroupData.EventInfo eventInfo = response.data.event;

                            // As in SMS login, an empty authority list is reported as an error
                            // here.
                            if (!eventInfo.webAuthorities.isEmpty()) {
                                // Same role rules as loginWithRole: teacher anywhere in the list,
                                // student or read-club only at index 0, anything else rejected.
                                // loginSuccess stores the session and records success with the
                                // password verifier.
                                if (eventInfo.webAuthorities.contains("ROLE_Teacher")) {
                                    UserInfo userInfo = loginSuccess(eventInfo, account);
                                    publishResult(userInfo);
                                } else if ("ROLE_Student".equals(eventInfo.webAuthorities.get(0)) ||
                                        "ROLE_ReadClub".equals(eventInfo.webAuthorities.get(0))) {
                                    // readclub or student
                                    UserInfo userInfo = loginSuccess(eventInfo, account);

                                    if (userInfo.needCompleteInfo()) {
                                        // 没补完整用户信息之要校验完整信息
                                        checkUserInfo(userInfo);
                                    } else {
                                        UserSession.setCurrentUser(userInfo);
                                        publishResult(userInfo);
                                    }
                                } else {
                                    ToastUtils.getInstance().show("非正常用户，禁止登录！");
                                    publishError(new Exception("非正常用户，禁止登录！"));
                                }
                            } else {
                                ToastUtils.getInstance().show("非正常用户，禁止登录！");
                                publishError(new Exception("非正常用户，禁止登录！"));
                            }
                        } else {
                            // A 417, and a 400 whose message contains the wrong-credentials text,
                            // are both recorded as failed attempts and are published with one
                            // fixed message and no toast. Any other failure toasts the server
                            // message and publishes it.
                            if (response.code == 417) {
                                LoginVerifyHelper.instance().verifyFail(account, new PasswordLoginVerifier());
                                publishError(new Exception("账号或密码错误，请重新输入！"));
                            } else if (response.code == 400) {
                                if (!TextUtils.isEmpty(response.message) && response.message.contains("账号或密码错误")) {
                                    LoginVerifyHelper.instance().verifyFail(account, new PasswordLoginVerifier());
                                    publishError(new Exception("账号或密码错误，请重新输入！"));
                                } else {
                                    ToastUtils.getInstance().show(response.message);
                                    publishError(new Exception(response.message));
                                }
                            } else {
                                ToastUtils.getInstance().show(response.message);
                                publishError(new Exception(response.message));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        publishError(error);
                    }
                });
    }

    /**
     * A two-step flow: the account check runs first and, on 200, autoLogin sends a password login
     * with request.mobile and request.password, so the published outcome comes from autoLogin. A
     * 418 publishes the string "418" as a result, not an error.
     */
    public void checkAccountStatus(final LoginRequest3 request) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return ;
        }

        this.repository.fetchCourseDetail(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<EmptyResponse>() {
                    @Override
                    public void onNext(EmptyResponse response) {
                        int code = response.code;
                        if (code == 200) {
                            autoLogin(request.mobile, request.password);
                        } else if (code == 418) {
                            publishResult("418");
                        } else {
                            ToastUtils.getInstance().show(response.message);
                            publishError(new Exception(response.message));
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        publishError(error);
                    }
                });
    }

    /**
     * Takes password before username, while LoginRequest3 receives username first and token third.
     * Keep this order in mind when changing the call.
     */
    public void loginAsStudent(String password, final String username, String xd, String token) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return ;
        }

        this.repository.upsertDevice(new LoginRequest3(username, password, token))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<EmptyResponse>() {
                    @Override
                    public void onNext(EmptyResponse response) {
                        // On 200 it builds a bare UserInfo holding only the username and a single
                        // ROLE_Student authority. Unlike the other login paths, it does not write
                        // UserSession or call LoginVerifyHelper.
                        if (response.code == 200) {
                            UserInfo userInfo = new UserInfo();
                            userInfo.setUsername(username);
                            ArrayList<String> roles = new ArrayList<>();
                            roles.add("ROLE_Student");
                            userInfo.webAuthorities = roles;
                            publishResult(userInfo);
                        } else {
                            ToastUtils.getInstance().show(response.message);
                            publishError(new Exception(response.message));
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        publishError(error);
                    }
                });

    }


    /**
     * Shared tail of password login: converts the event, stores it as the current user, then
     * records success for username with PasswordLoginVerifier. SMS login repeats these steps
     * inline with PhoneLoginVerifier.
     */
    private UserInfo loginSuccess(GroupData.EventInfo eventInfo, String username) {
        UserInfo userInfo = toUserInfo(eventInfo);
        UserSession.setCurrentUser(userInfo);
        LoginVerifyHelper.instance().verifySuccess(username, new PasswordLoginVerifier());
        return userInfo;
    }

    /**
     * Copies event fields into UserInfo by position, so the order must match the constructor's
     * parameters. Two arguments of the same type that were swapped would still compile.
     */
    private UserInfo toUserInfo(GroupData.EventInfo eventInfo) {
        return new UserInfo(eventInfo.avatarUrl, eventInfo.avatarBoxUrl, eventInfo.currentDate, eventInfo.enterTime,
                eventInfo.firstLanding, eventInfo.fullname, eventInfo.gender, eventInfo.groupId, eventInfo.groups,
                eventInfo.isValid, eventInfo.schoolId, eventInfo.schoolLogoUrl, eventInfo.schoolName, eventInfo.subject,
                eventInfo.token, eventInfo.userId, eventInfo.userManagement, eventInfo.username, eventInfo.webAuthorities,
                eventInfo.xd);
    }

    /**
     * Sends the same password-login request as loginByPassword, but success needs only code 200
     * and a non-empty authority list. There is no role check, no LoginVerifyHelper call and no
     * incomplete-info check.
     */
    private void autoLogin(String username, String pwd) {
        this.repository.submitBookmark(new LoginRequest("", "", pwd, username))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<GroupData>() {
                    @Override
                    public void onNext(GroupData response) {
                        if (response.code == 200 && !response.data.event.webAuthorities.isEmpty()) {
                            UserInfo userInfo = toUserInfo(response.data.event);
                            UserSession.setCurrentUser(userInfo);
                            publishResult(userInfo);
                        } else {
                            ToastUtils.getInstance().show("自动登录失败，请返回登录界面，请手动登录");
                            publishResult("Fail");
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        publishError(error);
                    }
                });
    }

    /**
     * Sends the profile update through the same repository call as
     * ProfilePresenter.updateRegisterInfo and publishes the same "Update_Register_Success" marker.
     * A non-200 reply only toasts and publishes nothing.
     */
    public void updatePassword(UserProfileUpdate request) {
        this.repository.submitSyncPackage(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<BaseResponse>() {


                    @Override
                    public void onNext(BaseResponse response) {
                        if (response.code == 200) {
                            publishResult("Update_Register_Success");
                        } else {
                            ToastUtils.getInstance().show("修改失败");
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        publishError(error);
                    }
                });
    }


}
