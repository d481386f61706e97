/*
 * Lazily created singleton, holding no state, that runs ValidationRule checks.
 */
package app.account.validate;

public class ValidatorChain {

    private static volatile ValidatorChain instance;

    private ValidatorChain() {}

    public static ValidatorChain getInstance() {
        // volatile plus the second null check inside the lock keep two threads from building
        // separate instances.
        if (instance == null) {
            synchronized (ValidatorChain.class) {
                if (instance == null) {
                    instance = new ValidatorChain();
                }
            }
        }
        return instance;
    }

    public boolean check(ValidationRule validationRule){
        return validationRule.isValid();
    }

    public boolean checkAny(ValidationRule[] validationRules){
        // Stops at the first rule returning true, so later rules never run or toast; an empty
        // array returns false.
        for (ValidationRule rule : validationRules) {if(rule.isValid()) return true;}
        return false;
    }
}
