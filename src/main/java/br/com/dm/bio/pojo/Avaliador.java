/*
 * Holds one evaluator's account, identification and signature data as a mutable bean with no
 * checks.
 */
package br.com.dm.bio.pojo;

import java.io.Serializable;

public class Avaliador implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The report handler in the main window picks the evaluator whose codigo is 1.
     */
    private Integer codigo;
    /**
     * nome and assinatura go into the e-mail text; a null assinatura adds nothing after the body.
     */
    private String nome;
    private String email;
    private String senha;
    /**
     * status is free text, and no values are checked here.
     */
    private String status;
    /**
     * The image bytes are stored and returned as the same array, so changes made by a caller show
     * here.
     */
    private byte[] imagem;
    private String assinatura;
    private String nomeConselho;
    /**
     * numeroConselho is a String, so leading zeros are kept as given.
     */
    private String numeroConselho;

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public byte[] getImagem() {
        return imagem;
    }

    public void setImagem(byte[] imagem) {
        this.imagem = imagem;
    }

    public String getAssinatura() {
        return assinatura;
    }

    public void setAssinatura(String assinatura) {
        this.assinatura = assinatura;
    }

    public String getNomeConselho() {
        return nomeConselho;
    }

    public void setNomeConselho(String nomeConselho) {
        this.nomeConselho = nomeConselho;
    }

    public String getNumeroConselho() {
        return numeroConselho;
    }

    public void setNumeroConselho(String numeroConselho) {
        this.numeroConselho = numeroConselho;
    }

}
