/*
 * Holds one row keyed by sexo and meses with three values, imc1 to imc3. The main window fetches
 * it by an evaluation's sexo and meses and hands it to the report.
 */
package br.com.dm.bio.pojo;

import java.io.Serializable;

public class Imc implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer codigo;
    private String sexo;
    /**
     * meses is matched against Avaliacao.getMeses(), which is held separately from idade there.
     */
    private int meses;
    /**
     * The three values are independent doubles, and no ordering among them is enforced.
     */
    private double imc1;
    private double imc2;
    private double imc3;

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public String getSexo() {
        return sexo;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

    public int getMeses() {
        return meses;
    }

    public void setMeses(int meses) {
        this.meses = meses;
    }

    public double getImc1() {
        return imc1;
    }

    public void setImc1(double imc1) {
        this.imc1 = imc1;
    }

    public double getImc2() {
        return imc2;
    }

    public void setImc2(double imc2) {
        this.imc2 = imc2;
    }

    public double getImc3() {
        return imc3;
    }

    public void setImc3(double imc3) {
        this.imc3 = imc3;
    }

}
