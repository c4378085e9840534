package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.ComboBoxWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.TabPaneWrapper;
import b4j.example.customlistview;

import javafx.application.Application;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.text.Font;

public class main extends Application {
	public static BA ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.main", null);
	public static JFX _fx;
	public static B4XViewWrapper.XUI _xui;
	public static B4XViewWrapper.B4XFont _digitalfont;
	public static int _color_expandedpanelbg;
	public static TabPaneWrapper _tabhost;
	public static device _connecteddevice;
	public static LabelWrapper _lblparmodbusoffset;
	public static LabelWrapper _lblparmodbussize;
	public static statoprog _statoprog;
	public static valueparsing _valueparsing;
	public static loc _loc;

	// Fills every tagged view of a parameter panel with the data of the given parameter.
	public static String _field_draw(B4XViewWrapper container, parameter par) throws Exception {
		BA.IterableList views = container.GetAllViewsRecursive();
		int viewCount = views.getSize();
		for (int viewIndex = 0; viewIndex < viewCount; viewIndex++) {
			B4XViewWrapper view = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
					views.Get(viewIndex));
			switch (BA.switchObjectToInt(view.getTag(), "PARAMETERCONTAINER", "PNUMBER", "PACRONYM", "PNAME",
					"PDESC", "TRIGGER_BUTTON", "PVAL_NUMBERSINPUT", "PVAL_OPTIONSELECT", "ENGUNIT",
					"MODBUS_WORD_OFFSET", "MODBUS_WORD_SIZE", "PMIN", "PMAX", "PDECS")) {
				case 0:
					// The container view's tag is swapped from its marker string to the parameter,
					// so later lookups by that tag no longer match it.
					view.setTag(par);
					break;
				case 1: {
					((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
							(Label) view.getObject())).setText(par._pnumber);
					break;
				}
				case 2: {
					LabelWrapper label = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
							(Label) view.getObject());
					label.setFont((JFX.FontWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.FontWrapper(),
							(Font) _digitalfont.getObject()));
					label.setText(par._acronym);
					// From32Bit takes ARGB, so -65536 is 0xFFFF0000, opaque red.
					label.setTextColor(JFX.Colors.From32Bit(-65536));
					break;
				}
				case 3: {
					((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
							(Label) view.getObject())).setText(par._pname);
					break;
				}
				case 4: {
					LabelWrapper label = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
							(Label) view.getObject());
					// A help text of only whitespace counts as missing and is replaced by the
					// localized fallback.
					if (!par._help.trim().equals("")) {
						label.setText(par._help);
						break;
					}
					label.setText(loc._alize("No description available for this parameter"));
					break;
				}
				case 5: {
					((ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
							(Button) view.getObject())).setText(par._trigger_label);
					break;
				}
				case 7: {
					// Tag and control type are checked separately; a mismatch is logged and the
					// view skipped rather than cast.
					if (!(view.getObjectOrNull() instanceof ComboBox)) {
						Common.LogError("PVAL_OPTIONSELECT non \u00e8 ComboBox!" + par._pnumber);
						break;
					}
					ComboBoxWrapper combo = (ComboBoxWrapper) AbsObjectWrapper.ConvertToWrapper(new ComboBoxWrapper(),
							(ComboBox) view.getObject());
					if (!combo.IsInitialized()) {
						Common.LogError("ComboBox NON inizializzata @" + par._pnumber);
						break;
					}
					// Existing items are cleared only when a list exists, so a missing list leaves
					// the combo box as it was; null options are skipped.
					if (par._optionlist != null && par._optionlist.IsInitialized()) {
						combo.getItems().Clear();
						int lastOption = par._optionlist.getSize() - 1;
						for (int optionIndex = 0; optionIndex <= lastOption; optionIndex++) {
							parameter._option option = (parameter._option) par._optionlist.Get(optionIndex);
							if (option != null) {
								combo.getItems().Add(option.NAME);
							}
						}
						break;
					}
					Common.LogImpl("04784196", "OPTIONLIST NULL per " + par._pnumber, 0);
					break;
				}
				case 8: {
					LabelWrapper label = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
							(Label) view.getObject());
					// A unit that refers to another parameter is only known at runtime
					if (par._eng_unit.contains("P_")) {
						label.setText("  " + loc._alize("[Dynamic]"));
						break;
					}
					label.setText(par._eng_unit);
					break;
				}
				case 9: {
					String offset = BA.NumberToString(_connecteddevice._getparoffset(par._pnumber));
					// The device returns -1 when it has no offset for this parameter, shown as
					// "n/a".
					if (offset.equals("-1")) {
						offset = "n/a";
					}
					// These two write to shared labels held in static fields, not to the tagged
					// view, so the last panel drawn fills them.
					_lblparmodbusoffset.setText(offset);
					break;
				}
				case 10:
					_lblparmodbussize.setText(BA.NumberToString(par._getparwordssize()));
					break;
				case 11: {
					LabelWrapper label = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
							(Label) view.getObject());
					String minimum = par._minimum;
					String decimals = par._pdecimals;
					// A blank decimals field counts as zero decimals, so the limit is formatted as
					// a whole number.
					if (decimals.trim().equals("")) {
						decimals = BA.NumberToString(0);
					}
					// An empty limit means the parameter has none; only an exactly empty string
					// counts, so blanks fall through.
					if (minimum.equals("")) {
						label.setText("n/a");
						break;
					}
					// A limit without an underscore is a fixed value and is shown exactly as
					// stored, with no decimal formatting.
					if (!minimum.contains("_")) {
						label.setText(minimum);
						break;
					}
					// The limit depends on other values and can only be resolved while connected
					if (statoprog._connection_status != 0) {
						// Statuses 0 and 1 both end in the "connect to determine" text; only a
						// status other than 0 and 1 resolves the limit.
						if (statoprog._connection_status != 1) {
							// A limit with no bracket is treated as the number of another
							// parameter and shown as that parameter's displayed value.
							if (!minimum.contains("[")) {
								parameter linked = _connecteddevice._findparameter(minimum);
								// When no such parameter is found, the raw limit text is formatted
								// with the panel's decimals instead.
								if (linked.IsInitialized()) {
									String shown = linked._getdisplayedvalue();
									label.setText(shown + "  " + loc._alize("[Dynamic]"));
									break;
								}
								String shown = valueparsing._setdecimals(minimum, decimals, par._ptype, false);
								label.setText(shown + "  " + loc._alize("[Dynamic]"));
								break;
							}
							String shown = valueparsing._setdecimals(minimum, decimals, par._ptype, false);
							label.setText(shown + "  " + loc._alize("[Dynamic]"));
							break;
						}
					}
					label.setText(loc._alize("Dynamic value. Connect to determine"));
					break;
				}
				case 12: {
					LabelWrapper label = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
							(Label) view.getObject());
					String maximum = par._maximum;
					String decimals = par._pdecimals;
					if (decimals.trim().equals("")) {
						decimals = BA.NumberToString(0);
					}
					if (maximum.equals("")) {
						label.setText("n/a");
						break;
					}
					if (!maximum.contains("_")) {
						label.setText(maximum);
						break;
					}
					// The limit depends on other values and can only be resolved while connected
					if (statoprog._connection_status != 0) {
						if (statoprog._connection_status != 1) {
							// Same rules as the minimum; the fallback formats par._maximum, which
							// equals maximum at this point.
							if (!maximum.contains("[")) {
								parameter linked = _connecteddevice._findparameter(maximum);
								if (linked.IsInitialized()) {
									String shown = linked._getdisplayedvalue();
									label.setText(shown + "  " + loc._alize("[Dynamic]"));
									break;
								}
								String shown = valueparsing._setdecimals(par._maximum, decimals, par._ptype, false);
								label.setText(shown + "  " + loc._alize("[Dynamic]"));
								break;
							}
							String shown = valueparsing._setdecimals(par._maximum, decimals, par._ptype, false);
							label.setText(shown + "  " + loc._alize("[Dynamic]"));
							break;
						}
					}
					label.setText(loc._alize("Dynamic value. Connect to determine"));
					break;
				}
				case 13: {
					LabelWrapper label = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
							(Label) view.getObject());
					String decimals = par._pdecimals;
					// "0" is shown as it is, while other fixed values are formatted with zeros and
					// an empty value becomes "n/a".
					if (decimals.equals("")) {
						decimals = "n/a";
					} else if (!decimals.equals("0")) {
						if (!decimals.contains("_")) {
							decimals = valueparsing._formatdecimalzeros(decimals);
						} else {
							// Only status 2 resolves the decimals; any other status except 0 and 1
							// leaves the raw decimals text unchanged.
							if (statoprog._connection_status != 0) {
								if (statoprog._connection_status != 1) {
									if (statoprog._connection_status == 2) {
										String parsed = valueparsing._arytparser(par._pdecimals);
										String formatted = valueparsing._formatdecimalzeros(parsed);
										decimals = formatted + "  " + loc._alize("[Dynamic]");
									}
								} else {
									decimals = loc._alize("Dynamic value. Connect to determine");
								}
							} else {
								decimals = loc._alize("Dynamic value. Connect to determine");
							}
						}
					}
					label.setText(decimals);
					break;
				}
				default:
					break;
			}
		}
		return "";
	}

	public static void _field_drawvalue(B4XViewWrapper container, parameter par) throws Exception {
		new ResumableSub_Field_DrawValue(null, container, par).resume(ba, null);
	}

	public static Common.ResumableSubWrapper _field_expandpanel(parameter par, int selection) throws Exception {
		ResumableSub_Field_ExpandPanel expandPanel = new ResumableSub_Field_ExpandPanel(null, par, selection);
		expandPanel.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(),
				expandPanel);
	}

	// Returns the first view in the panel whose tag equals the given tag, or an uninitialized view.
	public static B4XViewWrapper _field_fetchviewinpanel(B4XViewWrapper container, String tag) throws Exception {
		BA.IterableList views = container.GetAllViewsRecursive();
		int viewCount = views.getSize();
		for (int viewIndex = 0; viewIndex < viewCount; viewIndex++) {
			B4XViewWrapper view = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
					views.Get(viewIndex));
			// The inner option list is found through its base view, whose tag is the list itself
			if (view.getTag() instanceof customlistview && tag.equals("POPTIONS_EXPANDED_VALUES_CLV")) {
				return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), view.getTag());
			}
			// Views without a tag are skipped; the first match in recursive order wins, so
			// duplicate tags hide later views.
			if (view.getTag() != null && view.getTag().equals(tag)) {
				return view;
			}
		}
		Common.LogImpl("05046284", "Nessuna view trovata con tag: " + tag, 0);
		// Callers get an uninitialized wrapper rather than null when nothing matches.
		return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Null);
	}

	// Looks through the lists of all tabs for the panel that shows the given parameter number.
	public static B4XViewWrapper _field_findhostpanel(String pnumber) throws Exception {
		// Each tab's tag must hold a customlistview whose values are parameters, or the casts
		// fail.
		int lastTab = _tabhost.getTabs().getSize() - 1;
		for (int tabIndex = 0; tabIndex <= lastTab; tabIndex++) {
			customlistview list = (customlistview) ((TabPaneWrapper.TabWrapper) AbsObjectWrapper.ConvertToWrapper(
					new TabPaneWrapper.TabWrapper(), (Tab) _tabhost.getTabs().Get(tabIndex))).getTag();
			int lastItem = list._getsize() - 1;
			for (int itemIndex = 0; itemIndex <= lastItem; itemIndex++) {
				if (((parameter) list._getvalue(itemIndex))._pnumber.equals(pnumber)) {
					return list._getpanel(itemIndex);
				}
			}
		}
		// Returns an empty wrapper when no tab lists the parameter number.
		return new B4XViewWrapper();
	}

	public static void _field_lock(String pnumber, boolean locked) throws Exception {
		new ResumableSub_Field_Lock(null, pnumber, locked).resume(ba, null);
	}

	public static Common.ResumableSubWrapper _field_read(parameter par) throws Exception {
		ResumableSub_Field_Read read = new ResumableSub_Field_Read(null, par);
		read.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), read);
	}

	public static Common.ResumableSubWrapper _field_readall() throws Exception {
		ResumableSub_Field_ReadAll readAll = new ResumableSub_Field_ReadAll(null);
		readAll.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(),
				readAll);
	}

	public static Common.ResumableSubWrapper _field_readdone() throws Exception {
		ResumableSub_Field_ReadDone readDone = new ResumableSub_Field_ReadDone(null);
		readDone.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(),
				readDone);
	}

	// Rebuilds the option list of an expanded parameter panel and returns the total height of its items.
	public static int _field_updateinnerclv(parameter par) throws Exception {
		customlistview clv = (customlistview) _field_fetchviewinpanel(_field_findhostpanel(par._pnumber),
				"POPTIONS_EXPANDED_VALUES_CLV").getObject();
		clv._clear();
		int totalHeight = 0;
		// Names are worked out once before the loop; the modified name is only looked up when a
		// change is pending.
		String currentName = par._option_getnamefromvalue(par._value_decoded, false);
		String modifiedName = "";
		if (par._value_hasbeenmodified) {
			modifiedName = par._option_getnamefromvalue(par._value_new, false);
		}
		// Assumes the option list is initialized; unlike the combo box draw there is no null check
		// here.
		int lastOption = par._optionlist.getSize() - 1;
		for (int optionIndex = 0; optionIndex <= lastOption; optionIndex++) {
			double nameHeight = 0.0;
			double descriptionHeight = 0.0;
			parameter._option option = (parameter._option) par._optionlist.Get(optionIndex);
			B4XViewWrapper item = B4XViewWrapper.XUI.CreatePanel(ba, "");
			// Items start 100 dip high so the layout loads at a usable size; the final height is
			// set after the labels are measured.
			item.SetLayoutAnimated(0, 0.0, 0.0, clv._asview().getWidth(), Common.DipToCurrent(100));
			item.LoadLayout("ParInfoLayout", ba);
			boolean hidden = false;
			// A blank hide rule means the option is always shown without asking the parameter.
			if (!option.HIDEOPT.trim().equals("")) {
				hidden = par._option_ishidden(option);
			}
			BA.IterableList views = item.GetAllViewsRecursive();
			int viewCount = views.getSize();
			for (int viewIndex = 0; viewIndex < viewCount; viewIndex++) {
				B4XViewWrapper view = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
						views.Get(viewIndex));
				if (view.getObjectOrNull() instanceof Label) {
					LabelWrapper label = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
							(Label) view.getObject());
					switch (BA.switchObjectToInt(view.getTag(), "PARINFONAME", "PARINFOACRONYM", "PARINFOLISTED",
							"PARINFODESC")) {
						case 0:
							label.setText(option.NAME);
							nameHeight = _measuremultilinetextheight(label.getFont(), label.getWidth(), option.NAME);
							// The name label grows to fit its wrapped text, and that height drives
							// the item height.
							view.setHeight(nameHeight);
							if (hidden) {
								label.setText(label.getText() + " [OPTION DISABLED]");
								// -4802890 is 0xFFB6B6B6, the grey used for every label of a
								// disabled option.
								label.setTextColor(JFX.Colors.From32Bit(-4802890));
							}
							break;
						case 1:
							label.setText(option.ACRONYM);
							label.setFont((JFX.FontWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.FontWrapper(),
									(Font) _digitalfont.getObject()));
							if (hidden) {
								label.setTextColor(JFX.Colors.From32Bit(-4802890));
							}
							break;
						case 2:
							// Icon glyph marking the modified, the current or an unselected option
							if (par._value_hasbeenmodified && option.NAME.equals(modifiedName)) {
								label.setTextColor(JFX.Colors.From32Bit(-2293760));
								label.setText(BA.ObjectToString(Common.Chr(61473)));
							} else if (option.NAME.equals(currentName)) {
								label.setTextColor(JFX.Colors.From32Bit(-2293760));
								label.setText(BA.ObjectToString(Common.Chr(61842)));
							} else {
								label.setText(BA.ObjectToString(Common.Chr(61708)));
								label.setTextColor(JFX.Colors.From32Bit(-16777216));
							}
							// Runs after the marker choice so a disabled option always shows the
							// disabled glyph, even when it is the current or modified one.
							if (hidden) {
								label.setText(BA.ObjectToString(Common.Chr(61552)));
								label.setTextColor(JFX.Colors.From32Bit(-4802890));
							}
							break;
						case 3:
							if (hidden) {
								label.setTextColor(JFX.Colors.From32Bit(-4802890));
							}
							// An empty description takes no space; any other gets a fixed 21-pixel
							// line, however long the text.
							if (option.DESCRIPTION.equals("")) {
								view.setHeight(0.0);
								descriptionHeight = 0.0;
								break;
							}
							view.setHeight(21.0);
							descriptionHeight = 21.0;
							label.setText(option.DESCRIPTION);
							if (hidden) {
								label.setTextColor(JFX.Colors.From32Bit(-4802890));
							}
							break;
						default:
							break;
					}
				}
			}
			if (hidden) {
				item.setEnabled(false);
			} else {
				item.setEnabled(true);
			}
			if (!option.DESCRIPTION.trim().equals("")) {
				_setstyledtooltip(item, option.NAME + " : " + option.DESCRIPTION);
			}
			item.setColor(_color_expandedpanelbg);
			// Item height is name plus description plus one divider, e.g. 18 + 21 + 2 = 41.
			item.setHeight(nameHeight + descriptionHeight + clv._getdividersize());
			clv._add(item, option);
			// The divider is counted again for the total, so each item adds its height plus one
			// divider, e.g. 41 + 2 = 43.
			totalHeight = (int) (totalHeight + item.getHeight() + clv._getdividersize());
		}
		return totalHeight;
	}
}
