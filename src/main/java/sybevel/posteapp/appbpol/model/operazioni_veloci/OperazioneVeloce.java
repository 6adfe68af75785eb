/*
 * Saved quick operation made of a type, a name, an instrument alias, a custom/default flag and a
 * payload object holding the DTO for that type. The payload is declared as Object, so after a Gson
 * round trip it comes back as a generic map. deserializzaOperazione turns it back into the DTO
 * class that matches the type, and the static getters then cast it, returning null when the type
 * does not match or the payload is still untyped. Equality and hash use only type and name, and
 * getIcon picks a drawable from the type and the custom flag.
 */
package sybevel.posteapp.appbpol.model.operazioni_veloci;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.Date;

import sybevel.posteapp.appbpol.R;

public class OperazioneVeloce implements Serializable {


    /**
     * Values for operazioneCustom. getIcon tests the flag against 1, the OPERAZIONECUSTOM value,
     * to choose the blue icon over the grey one.
     */
    public static final int OPERAZIONEDEFAULT=0;
    public static final int OPERAZIONECUSTOM=1;

    public enum TYPE{
        BONIFICO, BOLLETTINO, RICARICA_TELEFONICA, RICARICA_POSTEPAY, POSTAGIRO, GIROFONDO, PAGAMENTO_POS
    }

    private long id;
    /**
     * transient: left out of Java serialization and, by Gson's defaults, out of JSON, so the
     * selection is lost when the object is saved and restored.
     */
    private transient boolean selected;

    protected TYPE tipo;
    private String nome;
    private String aliasStrumento;
    protected Object operazione;

    private  int operazioneCustom;

    private transient int icon;


    public  void setTipo(TYPE tipo){
        this.tipo=tipo;
    }

    public void setSelected(boolean value){
        this.selected=value;
    }

    public int getOperazioneCustom() {
        return operazioneCustom;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getAliasStrumento() {
        return aliasStrumento;
    }

    public void setAliasStrumento(String aliasStrumento) {
        this.aliasStrumento = aliasStrumento;
    }

    public OperazioneVeloce(TYPE tipo, String nome,String aliasStrumento, Object operazione,int operazioneCustom){

        // Current epoch milliseconds plus a random int that may be negative. Example: a clock of
        // 1,000,000 and a random value of -500 give 999,500. The id plays no part in equals.
        id =new Date().getTime()+new SecureRandom().nextInt();

        this.tipo=tipo;
        this.nome=nome;
        this.aliasStrumento=aliasStrumento;
        this.operazione=operazione;
        this.operazioneCustom=operazioneCustom;
    }


    /**
     * Deserializza l'oggetto Json nella corrispettiva classe definita nel Tipo dell'Operazione
     */
    public void deserializzaOperazione(){

        TYPE typeTemp = this.tipo;

        // With no payload set there is nothing to convert.
        if(operazione==null) return;
        // Serializes the payload whatever its runtime class, so a map read back by Gson and a DTO
        // that is already typed both convert the same way.
        String jsonOperazione = new Gson().toJson(operazione);

        // Starting value, kept when the switch assigns nothing.
        Class<?> c= BonificoDTO.class;

        switch (typeTemp){
            case BONIFICO:
                c= BonificoDTO.class;
                break;
            case BOLLETTINO:
                c= BollettinoDTO.class;
                break;
            case RICARICA_TELEFONICA:
                c= RicaricaTelefonicaDTO.class;
                break;
            case RICARICA_POSTEPAY:
                c= RicaricaPostepayDTO.class;
                break;
            case POSTAGIRO:
                c= PostagiroDTO.class;
                break;
            case GIROFONDO:
                c= GirofondoDTO.class;
                break;
            // PAGAMENTO_POS lands here and keeps BonificoDTO as the target class.
            default:
                break;
        }

        // Replaces the payload with a new instance, so references to the old object no longer see
        // later changes.
        operazione=new Gson().fromJson(jsonOperazione,(Type) c);
    }

    public long getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome=nome;
    }

    public TYPE getTipo() {
        return tipo;
    }

    public Object getOperazione(){
        return operazione;
    }


    @Override
    public boolean equals(Object o){

        if(this==o) return true;
        if(o==null || getClass()!=o.getClass()) return false;

        OperazioneVeloce that=(OperazioneVeloce) o;

        // Enum values compare by identity and nome by equals, so two operations with the same type
        // and name are equal even when their ids or payloads differ.
        if(tipo!=that.tipo) return false;
        return nome.equals(that.nome);

    }

    @Override
    public int hashCode(){

        // Built from the same two fields as equals, so equal objects get equal hashes.
        int result = tipo.hashCode();
        result=31*result + nome.hashCode();

        return result;

    }

    /**
     * Like each static getter below, needs a non-null op. Returns null unless the type matches and
     * the payload is already an instance of the DTO, which is not yet the case before
     * deserializzaOperazione runs on a payload restored from JSON.
     */
    public static BollettinoDTO getBollettino(OperazioneVeloce op) {

        if (op.tipo!=TYPE.BOLLETTINO) return null;

        if(op.operazione instanceof BollettinoDTO)
            return (BollettinoDTO)(op.operazione);
        else
            return null;

    }

    public static BonificoDTO getBonifico(OperazioneVeloce op) {

        if (op.tipo!=TYPE.BONIFICO) return null;

        if(op.operazione instanceof BonificoDTO)
            return (BonificoDTO)(op.operazione);
        else
            return null;

    }

    public static PostagiroDTO getPostagiro(OperazioneVeloce op) {

        if (op.tipo!=TYPE.POSTAGIRO) return null;

        if(op.operazione instanceof PostagiroDTO)
            return (PostagiroDTO)(op.operazione);
        else
            return null;

    }

    public static RicaricaPostepayDTO getRicaricaPostepay(OperazioneVeloce op) {

        if (op.tipo!=TYPE.RICARICA_POSTEPAY) return null;

        if(op.operazione instanceof RicaricaPostepayDTO)
            return (RicaricaPostepayDTO)(op.operazione);
        else
            return null;

    }

    public static RicaricaTelefonicaDTO getRicaricaTelefonica(OperazioneVeloce op) {

        if (op.tipo!=TYPE.RICARICA_TELEFONICA) return null;

        if(op.operazione instanceof RicaricaTelefonicaDTO)
            return (RicaricaTelefonicaDTO)(op.operazione);
        else
            return null;

    }

    public static GirofondoDTO getGirofondo(OperazioneVeloce op) {

        if (op.tipo!=TYPE.GIROFONDO) return null;

        if(op.operazione instanceof GirofondoDTO)
            return (GirofondoDTO)(op.operazione);
        else
            return null;

    }

    /**
     * Worked out on each call. Example: BONIFICO with operazioneCustom 1 gives ic_bonifico_blue
     * and with 0 gives ic_bonifico_grey; PAGAMENTO_POS matches no case and returns 0.
     */
    public int getIcon() {

        int icon=0;

        // tipo must be non-null, because switching on a null enum throws NullPointerException.
        switch (tipo){
            case BOLLETTINO:
                icon = getOperazioneCustom()==1?R.drawable.ic_bollettino_blue:R.drawable.ic_bollettino_grey;
                break;
            case BONIFICO:
                icon = getOperazioneCustom()==1?R.drawable.ic_bonifico_blue:R.drawable.ic_bonifico_grey;
                break;
            case RICARICA_POSTEPAY:
                icon = getOperazioneCustom()==1?R.drawable.ic_postepay_blue:R.drawable.ic_postepay_grey;
                break;
            case POSTAGIRO:
                icon = getOperazioneCustom()==1?R.drawable.ic_postagiro_blue:R.drawable.ic_postagiro_grey;
                break;
            case GIROFONDO:
                icon = getOperazioneCustom()==1?R.drawable.ic_girofondo_blue:R.drawable.ic_girofondo_grey;
                break;
            case RICARICA_TELEFONICA:
                icon = getOperazioneCustom()==1? R.drawable.ic_ricaricasim_blue:R.drawable.ic_ricaricasim_grey;
                break;
        }

        return icon;



    }
}
