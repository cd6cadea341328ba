package io.branch.referral;

/**
 * Stand-in for the Branch referral SDK's error, handed to listeners when a Branch call fails.
 */
public class BranchError {
    private final String message;

    BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
