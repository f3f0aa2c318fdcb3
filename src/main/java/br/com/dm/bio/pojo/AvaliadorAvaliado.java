package br.com.dm.bio.pojo;

import java.io.Serializable;

/**
 * Pairs an avaliador code with an avaliado code. Both are boxed Integers, so either stays null
 * until it is set.
 */
public class AvaliadorAvaliado implements Serializable {

    /**
     * Keep this value fixed while the serialized form stays compatible. Changing it makes earlier
     * serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    
    private Integer codigoAvaliador;
    private Integer codigoAvaliado;
    /**
     * @return the codigoAvaliador
     */
    public Integer getCodigoAvaliador() {
        return codigoAvaliador;
    }
    /**
     * @param codigoAvaliador the codigoAvaliador to set
     */
    public void setCodigoAvaliador(Integer codigoAvaliador) {
        this.codigoAvaliador = codigoAvaliador;
    }
    /**
     * @return the codigoAvaliado
     */
    public Integer getCodigoAvaliado() {
        return codigoAvaliado;
    }
    /**
     * @param codigoAvaliado the codigoAvaliado to set
     */
    public void setCodigoAvaliado(Integer codigoAvaliado) {
        this.codigoAvaliado = codigoAvaliado;
    }

}
