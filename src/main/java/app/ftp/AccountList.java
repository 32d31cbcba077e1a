package app.ftp;

import java.util.Vector;

public class AccountList {
    Vector accounts;

    public AccountList() {
        accounts = new Vector();
    }

    public void addAccount(String s, String s1) {
        AccountRequest accountrequest = new AccountRequest(s, s1);
        accounts.addElement(accountrequest);
    }

    public void addAliasedAccount(String s, String s1, String s2) {
        AccountRequest accountrequest = new AccountRequest(s, s1, s2);
        accounts.addElement(accountrequest);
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
        AccountRequest accountrequest = get(i);
        AccountRequest accountrequest1 = get(j);
        accounts.setElementAt(accountrequest, j);
        accounts.setElementAt(accountrequest1, i);
    }

    // Home accounts come before guest accounts, otherwise ordered by label
    public void sortAccounts() {
        for (int i = 0; i < accounts.size(); i++) {
            for (int j = i + 1; j < accounts.size(); j++) {
                AccountRequest representsession = get(i);
                AccountRequest representsession1 = get(j);

                if (representsession.getLabel().toLowerCase().startsWith("guest") &&
                        representsession1.getLabel().toLowerCase().startsWith("home")) {
                    swap(i, j);
                } else {
                    if (!representsession.getLabel().toLowerCase().startsWith("home") ||
                            !representsession1.getLabel().toLowerCase().startsWith("guest")) {
                        if (representsession.getLabel().compareToIgnoreCase(representsession1.getLabel()) > 0) {
                            swap(i, j);
                            continue;
                        }
                        continue;
                    }
                }
            }
        }
    }

    public AccountRequest findByKey(String s) {
        for (int i = 0; i < accounts.size(); i++) {
            if (get(i).getPrefix().equalsIgnoreCase(s)) {
                return get(i);
            }
        }

        return null;
    }
}
