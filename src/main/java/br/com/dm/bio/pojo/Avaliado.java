/*
 * Holds one evaluated person's identity, contact and address data as a mutable bean with no
 * checks.
 */
package br.com.dm.bio.pojo;

import java.io.Serializable;

public class Avaliado implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * codigo is null until set. Its value is passed to getAvaliacoesDoAvaliado when this person's
     * evaluations are loaded.
     */
    private Integer codigo;
    /**
     * nome is the text shown in the Avaliados list, the greeting in the e-mail and part of the
     * full-report file name.
     */
    private String nome;
    /**
     * email becomes the recipient. sendEmail returns false when it is null or empty, but
     * GeracaoFinal.mandarPorEmail calls envia directly without that check.
     */
    private String email;
    /**
     * nascimento and dataExame are plain Strings. dataExame is copied into the e-mail text
     * unchanged.
     */
    private String nascimento;
    private String logradouro;
    private String numero;
    private String complemento;
    private String bairro;
    private String cep;
    private String cidade;
    /**
     * estado is an int, while the other address parts are Strings.
     */
    private int estado;
    private String pais;
    private String telefone;
    /**
     * sexo is held here as well as on each Avaliacao; the Imc lookup uses the Avaliacao's value.
     */
    private String sexo;
    private String dataExame;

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

    public String getNascimento() {
        return nascimento;
    }

    public void setNascimento(String nascimento) {
        this.nascimento = nascimento;
    }

    public String getLogradouro() {
        return logradouro;
    }

    public void setLogradouro(String logradouro) {
        this.logradouro = logradouro;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getSexo() {
        return sexo;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

    public String getDataExame() {
        return dataExame;
    }

    public void setDataExame(String dataExame) {
        this.dataExame = dataExame;
    }

}
