/*
 * Lazily created singleton that asks validators whether they found errors.
 */
package app.form.validator;

public class ValidatorHelper {


    private ValidatorHelper() {
    }


    /**
     * the single ValidatorHelper instance
     */
    private static volatile ValidatorHelper instance;

    public static ValidatorHelper getInstance() {
        // Double-checked locking: the volatile field lets other threads see a fully built instance
        // once it is set.
        if (instance == null) {
            synchronized (ValidatorHelper.class) {
                if (instance == null) {
                    instance = new ValidatorHelper();
                }
            }
        }
        return instance;
    }


    public boolean checkHasError(InputValidator validator) {
        return validator.hasError();
    }

    /**
     * Stops at the first failing validator, so later ones are never asked and show no toast; an
     * empty array yields false.
     */
    public boolean anyHasError(InputValidator[] validators) {
        boolean anyHasError = false;
        for (InputValidator validator : validators) {
            boolean hasError = checkHasError(validator);
            if (hasError) {
                anyHasError = true;
                break;
            }
        }
        return anyHasError;
    }

}
