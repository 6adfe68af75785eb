package sybevel.posteapp.paymentsengine;

public final class R {
    public static final class anim {
        public static final int animation_card_zoomin = 2130771980;
        public static final int animation_card_zoomout = 2130771981;
        public static final int animation_fade_out = 2130771983;
        public static final int animation_slide_in_down = 2130771990;
        public static final int animation_slide_in_left = 2130771991;
        public static final int animation_slide_in_right = 2130771992;
        public static final int animation_slide_in_up = 2130771993;
        public static final int animation_slide_out_down = 2130771994;
        public static final int animation_slide_out_left = 2130771995;
        public static final int animation_slide_out_right = 2130771996;
        public static final int animation_slide_out_up = 2130771997;
        public static final int rotate_down = 2130772010;
        public static final int rotate_up = 2130772011;


        private anim() {}
    }
    public static final class drawable {
        public static final int ic_address_book = 2131230904;
        public static final int ic_arrow = 2131230906;
        public static final int ic_arrow_back = 2131230907;
        public static final int ic_bollettini_674 = 2131230936;
        public static final int ic_bollettino_123 = 2131230937;
        public static final int ic_bollettino_247 = 2131230938;
        public static final int ic_bollettino_896 = 2131230939;
        public static final int ic_bollettino_eseguito = 2131230942;
        public static final int ic_bollettino_menu = 2131230944;
        public static final int ic_bollettino_no = 2131230945;
        public static final int ic_bollettino_ok = 2131230946;
        public static final int ic_camera = 2131230963;
        public static final int ic_delete = 2131230988;
        public static final int ic_edit = 2131230993;
        public static final int ic_paga_conto = 2131231085;
        public static final int ic_paga_postamat_black = 2131231086;
        public static final int ic_paga_postamat_yellow = 2131231087;
        public static final int ic_permesso_fotocamera = 2131231095;
        public static final int ic_scan = 2131231327;
        public static final int ic_tick = 2131231354;
        public static final int ic_tutorial_bollettino = 2131231379;


        private drawable() {}
    }

    public static final class raw {
        public static final int azure = 2131820544;
        public static final int certificato_padre_poste_it_g3 = 2131820547;
        public static final int certificato_r1 = 2131820548;
        public static final int certificato_r3 = 2131820549;
        public static final int certificatopostecollaudo = 2131820550;
        public static final int gsorganization_sha2_g2 = 2131820553;


        private raw() {}
    }

    public static final class string {
        public static final int app_name = 2131886333;
        public static final int apri_impostazioni = 2131886339;
        public static final int attention = 2131886404;
        public static final int boll_val_codice_bol_length = 2131886576;
        public static final int boll_val_conto_corrente_length = 2131886577;
        public static final int bollettini_transazione_eseguita = 2131886578;
        public static final int bollettini_transazione_eseguita_desc = 2131886579;
        public static final int bollettino_dati_pa = 2131886583;
        public static final int bollettino_gia_pagato = 2131886586;
        public static final int bollettino_gia_pagato_pa = 2131886587;
        public static final int bollettino_mav_subtitle = 2131886588;
        public static final int bollettino_mav_title = 2131886589;
        public static final int bollettino_pa_subtitle = 2131886591;
        public static final int bollettino_pa_title = 2131886592;
        public static final int bollettino_premarcato_674_subtitle = 2131886594;
        public static final int bollettino_premarcato_674_title = 2131886595;
        public static final int bollettino_premarcato_896_subtitle = 2131886596;
        public static final int bollettino_premarcato_896_title = 2131886597;
        public static final int bollettino_premarcato_bianco_subtitle = 2131886598;
        public static final int bollettino_premarcato_bianco_title = 2131886599;
        public static final int bollettino_tutorial_desc = 2131886600;
        public static final int bollettino_tutorial_title = 2131886601;
        public static final int calcola_bollettino = 2131886623;
        public static final int carta_no_strumenti_pagamento = 2131886684;
        public static final int codice_17 = 2131886733;
        public static final int codice_posteid_bloccato = 2131886737;
        public static final int codice_posteid_errato = 2131886738;
        public static final int compila_manualmente = 2131886760;
        public static final int compilabollettino_cbbeneficiario_text = 2131886761;
        public static final int compilabollettino_cbcontatto_text = 2131886762;
        public static final int continua = 2131886791;
        public static final int digits_bollettino_causale = 2131886886;
        public static final int digits_bollettino_intestatario = 2131886887;
        public static final int error_servizi_fesp_mancanti_message = 2131886927;
        public static final int error_servizi_fesp_mancanti_title = 2131886928;
        public static final int header_bollettino_dati_pagante = 2131887025;
        public static final int header_dati_bollettino = 2131887026;
        public static final int header_tipo_bollettino = 2131887030;
        public static final int hint_cap = 2131887041;
        public static final int hint_causale_pa = 2131887043;
        public static final int hint_cc_ente = 2131887044;
        public static final int hint_cf = 2131887047;
        public static final int hint_cf_ente = 2131887048;
        public static final int hint_city = 2131887049;
        public static final int hint_codice_18_cifre = 2131887050;
        public static final int hint_codice_avviso = 2131887051;
        public static final int hint_codice_iuv = 2131887052;
        public static final int hint_cognome = 2131887054;
        public static final int hint_conto_corrente = 2131887056;
        public static final int hint_intestazione = 2131887061;
        public static final int hint_nome = 2131887062;
        public static final int hint_nome_ragf = 2131887063;
        public static final int hint_provincia = 2131887069;
        public static final int hint_scadenza = 2131887072;
        public static final int inquadra_codice = 2131887115;
        public static final int no_strumenti_pagamento = 2131887385;
        public static final int oppure_continua = 2131887452;
        public static final int paga_bollettino = 2131887478;
        public static final int riepilogo_bollettino = 2131888025;
        public static final int scegli_il_bollettino = 2131888048;
        public static final int selezione_intestatario_header = 2131888194;
        public static final int subtitolo_camera_negata = 2131888246;
        public static final int tipologia = 2131888380;
        public static final int toolbar_scansione_codice = 2131888399;
        public static final int tutorial_scansione_desc = 2131888473;
        public static final int tutorial_scansione_title = 2131888474;


        private string() {}
    }

}
