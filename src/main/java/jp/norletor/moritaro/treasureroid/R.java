package jp.norletor.moritaro.treasureroid;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int LinearLayout01=0x7f070008;
        public static final int btn_cancel=0x7f070006;
        public static final int btn_chart=0x7f07002b;
        public static final int btn_delete=0x7f070005;
        public static final int btn_list=0x7f070029;
        public static final int btn_new=0x7f070028;
        public static final int btn_reg=0x7f07001d;
        public static final int btn_update=0x7f070007;
        public static final int btn_wallet=0x7f07002a;
        public static final int chart_area=0x7f070004;
        public static final int check_credit=0x7f07001c;
        public static final int edit_date=0x7f070010;
        public static final int edit_item=0x7f070013;
        public static final int edit_note=0x7f070019;
        public static final int edit_price=0x7f070016;
        public static final int expenditure_date=0x7f070009;
        public static final int expenditure_date_Unit=0x7f07000a;
        public static final int expenditure_item=0x7f07000b;
        public static final int expenditure_price=0x7f07000c;
        public static final int list_month_expenditure=0x7f07001e;
        public static final int main_widget=0x7f07002c;
        public static final int table_credit=0x7f07001a;
        public static final int table_date=0x7f07000e;
        public static final int table_input=0x7f07000d;
        public static final int table_item=0x7f070011;
        public static final int table_main=0x7f070021;
        public static final int table_main_total=0x7f070000;
        public static final int table_note=0x7f070017;
        public static final int table_price=0x7f070014;
        public static final int table_total_month=0x7f070022;
        public static final int table_totalization=0x7f070001;
        public static final int table_wallet=0x7f070025;
        public static final int text_list=0x7f07001f;
        public static final int text_list_total=0x7f070020;
        public static final int text_total_month=0x7f070024;
        public static final int text_wallet=0x7f070027;
        public static final int title_credit=0x7f07001b;
        public static final int title_date=0x7f07000f;
        public static final int title_item=0x7f070012;
        public static final int title_note=0x7f070018;
        public static final int title_price=0x7f070015;
        public static final int title_total_month=0x7f070023;
        public static final int title_wallet=0x7f070026;
        public static final int total_from=0x7f070002;
        public static final int total_to=0x7f070003;
    }
    public static final class layout {
        public static final int chart=0x7f030000;
        public static final int chart_title=0x7f030001;
        public static final int edit=0x7f030002;
        public static final int edit_title=0x7f030003;
        public static final int expenditure=0x7f030004;
        public static final int input=0x7f030005;
        public static final int input_table=0x7f030006;
        public static final int input_title=0x7f030007;
        public static final int list=0x7f030008;
        public static final int list_title=0x7f030009;
        public static final int main=0x7f03000a;
        public static final int main_title=0x7f03000b;
        public static final int widget=0x7f03000c;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int dialog_item=0x7f050017;
        public static final int dialog_month=0x7f050026;
        public static final int dialog_wallet=0x7f05000a;
        public static final int expenditure_date_unit=0x7f050022;
        public static final int export_success=0x7f050010;
        public static final int import_alert=0x7f050011;
        public static final int import_alert_no=0x7f050013;
        public static final int import_alert_yes=0x7f050012;
        public static final int import_success=0x7f050014;
        public static final int option_chart=0x7f050025;
        public static final int option_export=0x7f05000e;
        public static final int option_import=0x7f05000f;
        public static final int option_othermonth=0x7f050023;
        public static final int option_output=0x7f050024;
        public static final int price_format=0x7f050001;
        public static final int text_list=0x7f050021;
        public static final int title_cancel=0x7f050020;
        public static final int title_chart=0x7f050009;
        public static final int title_chart_result=0x7f050027;
        public static final int title_credit=0x7f05001c;
        public static final int title_date=0x7f050018;
        public static final int title_delete=0x7f05001e;
        public static final int title_edit=0x7f05001d;
        public static final int title_input=0x7f050015;
        public static final int title_item=0x7f050019;
        public static final int title_list=0x7f050007;
        public static final int title_new=0x7f050006;
        public static final int title_note=0x7f05001b;
        public static final int title_price=0x7f05001a;
        public static final int title_reg=0x7f050016;
        public static final int title_total_month=0x7f050004;
        public static final int title_update=0x7f05001f;
        public static final int title_wallet=0x7f050005;
        public static final int title_walletbtn=0x7f050008;
        public static final int title_widget_3_1=0x7f050002;
        public static final int title_widget_4_1=0x7f050003;
        public static final int wallet_cancel=0x7f05000d;
        public static final int wallet_minus=0x7f05000c;
        public static final int wallet_plus=0x7f05000b;
    }
    public static final class style {
        public static final int custom_title_theme=0x7f060000;
    }
    public static final class xml {
        public static final int widget3_1=0x7f040000;
        public static final int widget4_1=0x7f040001;
    }
}
