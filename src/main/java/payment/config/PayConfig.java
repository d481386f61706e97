/*
 * Holds one lazily created, double-checked shared config whose mode string picks the WeChat app id
 * and pay API path. Mode "stu" and "tea" each map to their own values. Any other mode, including
 * null before setMode is called, yields empty strings from both getters.
 */
package payment.config;

public class PayConfig {

    private static volatile PayConfig instance;
    private String mode;

    private PayConfig(){

    }

    public static PayConfig getInstance(){
        if(instance == null){
            synchronized (PayConfig.class){
                if(instance == null){
                    instance = new PayConfig();
                }
            }
        }
        return instance;
    }

    public String getAppId(){
        if("stu".equals(mode)){
            return "YOUR_STUDENT_WX_APP_ID";
        }else if("tea".equals(mode)){
            return "YOUR_TEACHER_WX_APP_ID";
        }else{
            return "";
        }
    }

    public String getPayApiPath(){
        if("stu".equals(mode)){
            return "/sxpay/wxPay/appPay";
        }else if("tea".equals(mode)){
            return "/sxpay/wxPay/teacher/appPay";
        }else{
            return "";
        }
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
