/*
 * Keeps an ordered list of AccountRequest objects in a Vector, such as the one AccountCredentials
 * builds from settings. It offers lookup by name prefix and an ordering that puts home accounts
 * first.
 */
package app.ftp;

import java.util.Vector;

public class AccountList {
    /**
     * Raw Vector; every element is an AccountRequest, which get relies on when casting.
     */
    Vector accounts;

    public AccountList() {
        accounts = new Vector();
    }

    public void addAccount(String name, String label) {
        AccountRequest request = new AccountRequest(name, label);
        accounts.addElement(request);
    }

    public void addAliasedAccount(String name, String label, String alias) {
        AccountRequest request = new AccountRequest(name, label, alias);
        accounts.addElement(request);
    }

    public int count() {
        return accounts.size();
    }

    public AccountRequest get(int i) {
        return (AccountRequest) accounts.elementAt(i);
    }

    public void removeAt(int i) {
        accounts.removeElementAt(i);
    }

    private void swap(int i, int j) {
        AccountRequest first = get(i);
        AccountRequest second = get(j);
        accounts.setElementAt(first, j);
        accounts.setElementAt(second, i);
    }

    // Home accounts come before guest accounts, otherwise ordered by label
    public void sortAccounts() {
        // Exchange sort over every pair i<j. Labels guest1, home1 swap to home1, guest1, and
        // home2, home1 swap by label comparison. Labels compare as text, so guest10 sorts before
        // guest2.
        for (int i = 0; i < accounts.size(); i++) {
            for (int j = i + 1; j < accounts.size(); j++) {
                AccountRequest first = get(i);
                AccountRequest second = get(j);

                if (first.getLabel().toLowerCase().startsWith("guest") &&
                        second.getLabel().toLowerCase().startsWith("home")) {
                    swap(i, j);
                } else {
                    if (!first.getLabel().toLowerCase().startsWith("home") ||
                            !second.getLabel().toLowerCase().startsWith("guest")) {
                        if (first.getLabel().compareToIgnoreCase(second.getLabel()) > 0) {
                            swap(i, j);
                            continue;
                        }
                        continue;
                    }
                }
            }
        }
    }

    /**
     * Returns the first account whose part before the first dot equals prefix ignoring case, or
     * null. Accounts without a dot have an empty prefix.
     */
    public AccountRequest findByKey(String prefix) {
        for (int i = 0; i < accounts.size(); i++) {
            if (get(i).getPrefix().equalsIgnoreCase(prefix)) {
                return get(i);
            }
        }

        return null;
    }
}
