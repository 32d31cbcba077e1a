package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

import app.ftp.GroupEntry;
import session.DataSource;

/**
 * The order being put together in the catalog dialog: the products offered (editions, plug-ins,
 * group installs, march pads), the rows of the dialog bound to them, the upgrade offers, and the
 * prices, which come from the order record the session fetched (section [Prices]). A product
 * without a price cannot be picked.
 */
public class ActivationManager {

  /** One product row: its code, state, widgets and upgrade offers. */
  public class Item {
    final String code;
    AbstractButton button;
    JLabel priceLabel;
    JLabel totalLabel;
    JSpinner quantity;
    AbstractButton infoButton;
    boolean enabled = true;
    final Map<String, String> upgrades = new LinkedHashMap<String, String>();
    String upgradeCode;

    Item(String code) {
      this.code = code;
    }

    /** Offers an upgrade (code "from:to") priced in the list under that code. */
    public void addUpgrade(String code, String label) {
      upgrades.put(code, label);
    }

    boolean isSelected() {
      // An item with no button is never ordered, and a quantity of 0 drops it too.
      return button != null && button.isSelected() && getQuantity() > 0;
    }

    int getQuantity() {
      // No spinner means one unit; a value that is not a number counts as 0, so the item is not
      // selected.
      if (quantity == null)
        return 1;
      Object v = quantity.getValue();
      return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    /** Code that is bought: the chosen upgrade, else the product. */
    String orderCode() {
      return upgradeCode != null ? upgradeCode : code;
    }

    String label() {
      if (upgradeCode != null)
        return upgrades.get(upgradeCode);
      return button != null ? button.getText() : code;
    }

    /** Unit price, or -1 when the price list has none. */
    double unitPrice() {
      // Priced under the chosen upgrade code, so the list needs an entry for each "from:to" code
      // offered.
      return parsePrice(priceOf(orderCode()));
    }
  }

  /**
   * Two decimals with at least one integer digit: 5 becomes 5.00, 0.5 becomes 0.50. The separator
   * follows the default locale.
   */
  private static final DecimalFormat MONEY = new DecimalFormat("0.00");

  private final UpgradeCatalogDialog owner;
  private final Map<String, Item> items = new LinkedHashMap<String, Item>();
  private DataSource order;
  private JLabel totalLabel;
  private AbstractButton continueButton;
  private JTable lastTable;
  private int visibleRows = 0;
  private String serialNumber = null;
  private ActivationKey activationKey;
  private InstalledProduct installedProduct;

  public ActivationManager(UpgradeCatalogDialog owner) {
    this.owner = owner;
  }

  /** The account record holding the price list and the codes issued. */
  public void setOrder(DataSource order) {
    this.order = order;
    refreshPrices();
  }

  DataSource getOrder() {
    return order;
  }

  /**
   * Without an order the text is empty, which parsePrice turns into -1. The list is the card
   * data's price code, or empty without card data.
   */
  private String priceOf(String code) {
    if (order == null)
      return "";
    String list = "";
    if (owner != null && owner.getCreditCardData() != null)
      list = owner.getCreditCardData().getPriceCode();
    return order.getPrice(list, code);
  }

  /**
   * Null, blank or unparsable text gives -1, the no-price marker; " 12.50 " gives 12.5.
   */
  private static double parsePrice(String text) {
    try {
      return text == null || text.trim().length() == 0 ? -1 : Double.parseDouble(text.trim());
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  /** The product of that code (made on first use). */
  public Item getProduct(String code) {
    Item item = items.get(code);
    if (item == null) {
      item = new Item(code);
      items.put(code, item);
    }
    return item;
  }

  /**
   * The first product offering that code, in order of first use.
   */
  private Item findUpgradeOwner(String upgradeCode) {
    for (Item item : items.values())
      if (item.upgrades.containsKey(upgradeCode))
        return item;
    return null;
  }

  public void bindProduct(String code, AbstractButton button, JLabel price, JLabel total, AbstractButton info) {
    bindProduct(code, button, price, total, null, info);
  }

  public void bindProduct(String code, AbstractButton button, JLabel price, JLabel total, JSpinner quantity, final AbstractButton info) {
    final Item item = getProduct(code);
    // Listeners are added only when the button differs from the one bound before, so rebinding the
    // same button adds none twice.
    boolean first = item.button != button;
    item.button = button;
    item.priceLabel = price;
    item.totalLabel = total;
    item.quantity = quantity;
    item.infoButton = info;
    if (!first)
      return;
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        refreshPrices();
      }
    });
    if (quantity != null)
      quantity.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          refreshPrices();
        }
      });
    if (info != null)
      info.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Looked up at click time from the current order; an empty URL opens nothing.
          String url = order == null ? "" : order.getInfoUrl(item.code);
          if (url.length() > 0 && owner != null)
            owner.getSession().getWebLinks().openUrl(url);
        }
      });
  }

  public void bindTotal(JLabel total, AbstractButton continueButton) {
    this.totalLabel = total;
    this.continueButton = continueButton;
  }

  /**
   * Unknown codes are ignored; the button follows on the next refreshPrices.
   */
  public void setPluginEnabled(String code, boolean enabled) {
    Item item = items.get(code);
    if (item != null)
      item.enabled = enabled;
  }

  /** Picks or drops a product, or (for an upgrade code) makes that upgrade the one bought. */
  public void setPluginSelected(String code, boolean selected) {
    // A code that is not a product is looked up as an upgrade code. Unselecting clears that
    // product's chosen upgrade, whichever it was. A code that matches neither changes nothing.
    Item item = items.get(code);
    if (item == null) {
      item = findUpgradeOwner(code);
      if (item == null)
        return;
      item.upgradeCode = selected ? code : null;
      return;
    }
    // setSelected fires no action event, so prices are not refreshed here.
    if (item.button != null)
      item.button.setSelected(selected);
  }

  /** Installs of the product on the account (group installs). */
  public int getInstallCount(String code) {
    if (order == null)
      return 0;
    // Codes starting with PPT count the group size; all others count the account's installs.
    return code.startsWith("PPT") ? order.getGroupSize() : order.getInstallCount();
  }

  /** Takes the earlier installation a confirmed code entry showed. */
  public void activate(ActivationKey key) {
    activationKey = key;
    refreshPrices();
  }

  ActivationKey getActivationKey() {
    return activationKey;
  }

  /** Updates each row's price, total and state, the grand total and the Continue button. */
  public void refreshPrices() {
    double sum = 0;
    int count = 0;
    for (Item item : items.values()) {
      double unit = item.unitPrice();
      if (item.button != null) {
        // A product without a price is disabled and unselected, so it can't stay in the order.
        item.button.setEnabled(item.enabled && unit >= 0);
        if (unit < 0 && item.button.isSelected())
          item.button.setSelected(false);
      }
      if (item.priceLabel != null)
        item.priceLabel.setText(unit < 0 ? "---" : MONEY.format(unit));
      // Unit 19.99 at quantity 3 gives 59.97; an unpicked or unpriced row shows 0.00.
      double total = item.isSelected() && unit >= 0 ? unit * item.getQuantity() : 0;
      if (item.totalLabel != null)
        item.totalLabel.setText(MONEY.format(total));
      if (item.infoButton != null)
        item.infoButton.setEnabled(order != null && order.getInfoUrl(item.code).length() > 0);
      // Only rows with a total above 0 count, so items priced 0 alone don't enable Continue.
      if (total > 0) {
        sum += total;
        count++;
      }
    }
    if (totalLabel != null)
      totalLabel.setText(MONEY.format(sum));
    if (continueButton != null)
      continueButton.setEnabled(count > 0);
  }

  /**
   * Prices first, since they may unselect items the rebuilt table would otherwise list.
   */
  public void refresh(boolean prices) {
    if (prices)
      refreshPrices();
    if (lastTable != null)
      fillTable(lastTable);
  }

  /**
   * Same rule as refreshPrices, recomputed from the widgets rather than read from the labels.
   */
  private double total() {
    double sum = 0;
    for (Item item : items.values())
      if (item.isSelected() && item.unitPrice() >= 0)
        sum += item.unitPrice() * item.getQuantity();
    return sum;
  }

  /** The amount of the order in the price list, as the gateway takes it. */
  public String getAmount(String priceCode) {
    return MONEY.format(total());
  }

  /** Fills the table with the items ordered: item, quantity, price, total. */
  public void fillTable(JTable table) {
    // Read-only model, built fresh on each call.
    DefaultTableModel model = new DefaultTableModel(new Object[] {"Item", "Qty", "Price", "Total"}, 0) {
      public boolean isCellEditable(int r, int c) {
        return false;
      }
    };
    for (Item item : items.values()) {
      if (!item.isSelected())
        continue;
      double unit = item.unitPrice();
      model.addRow(new Object[] {item.label(), Integer.valueOf(item.getQuantity()),
          MONEY.format(unit), MONEY.format(unit * item.getQuantity())});
    }
    // Always added, so an empty order still shows Total 0.00.
    model.addRow(new Object[] {"Total", "", "", MONEY.format(total())});
    table.setModel(model);
    // Kept so refresh and setVisibleRows can reach the table later.
    lastTable = table;
    applyVisibleRows();
  }

  public void populateTable(JTable table) {
    fillTable(table);
  }

  public void setVisibleRows(int rows) {
    visibleRows = rows;
    applyVisibleRows();
  }

  /**
   * Height is rows times row height, e.g. 5 rows at 16 px give 80; the width is kept. 0 or less
   * leaves the size alone.
   */
  private void applyVisibleRows() {
    if (lastTable == null || visibleRows <= 0)
      return;
    java.awt.Dimension size = lastTable.getPreferredScrollableViewportSize();
    lastTable.setPreferredScrollableViewportSize(new java.awt.Dimension(size.width, visibleRows * lastTable.getRowHeight()));
  }

  /** Codes of the items ordered. */
  public String[] getProductCodes() {
    List<String> codes = new ArrayList<String>();
    // An item with a chosen upgrade gives the upgrade code, not its own.
    for (Item item : items.values())
      if (item.isSelected())
        codes.add(item.orderCode());
    return codes.toArray(new String[0]);
  }

  public void appendItems(StringBuffer buffer, String separator) {
    for (Item item : items.values()) {
      if (!item.isSelected())
        continue;
      // Gives "2 x label" plus the separator, also after the last item.
      buffer.append(item.getQuantity()).append(" x ").append(item.label()).append(separator);
    }
  }

  public String getSerialNumber() {
    // Taken from the session's credentials on first call and kept; empty while none is known.
    if (serialNumber == null && owner != null && owner.getSession() != null
        && owner.getSession().getSession().getCredentials() != null)
      serialNumber = owner.getSession().getSession().getCredentials().getSerialNumber();
    return serialNumber == null ? "" : serialNumber;
  }

  public void setSerialNumber(String serial) {
    serialNumber = serial;
  }

  private boolean isOrdered(String code) {
    Item item = items.get(code);
    return item != null && item.isSelected();
  }

  /** An edition is bought. */
  public boolean hasProductChange() {
    // Only these four codes count as an edition.
    return isOrdered("3DJH") || isOrdered("3DJIA") || isOrdered("3DJPRO") || isOrdered("3DJV");
  }

  /** A plug-in is bought. */
  public boolean hasAccountChange() {
    // Any selected item whose code starts with PLG.
    for (Item item : items.values())
      if (item.code.startsWith("PLG") && item.isSelected())
        return true;
    return false;
  }

  public boolean isGroupOrder() {
    return isOrdered("PPT:GRP");
  }

  public boolean hasGroup() {
    return isGroupOrder();
  }

  public int getGroupType() {
    return GroupEntry.GROUP_TYPE;
  }

  /** March pads are shipped. */
  public boolean hasPhysicalItems() {
    return isOrdered("MPAD");
  }

  public boolean needsShipping() {
    return hasPhysicalItems();
  }

  /**
   * A fresh key is read from the order on each call; null when the order holds no code of that
   * kind.
   */
  private LicenseKey issued(String kind) {
    LicenseKey key = new LicenseKey(this, kind);
    return key.isIssued() ? key : null;
  }

  public LicenseKey getLicenseKey() {
    return issued("Activation");
  }

  public LicenseKey getUpgradeKey() {
    return issued("Upgrade");
  }

  public LicenseKey getNewProductKey() {
    return issued("NewProduct");
  }

  public LicenseKey getViewerKey() {
    return issued("Viewer");
  }

  void setInstalledProduct(InstalledProduct installed) {
    installedProduct = installed;
  }

  public InstalledProduct getInstalledProduct() {
    return installedProduct;
  }

  /** The earlier installation an update order is for, or null when the order is no update. */
  public InstalledProduct getUpdateInfo() {
    // Any selected item with a chosen upgrade makes this an update; the result is null when no
    // installation was set.
    for (Item item : items.values())
      if (item.isSelected() && item.upgradeCode != null)
        return installedProduct;
    return null;
  }
}
